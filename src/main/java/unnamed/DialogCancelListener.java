/*
 * Dismisses the dialog on any button press, while cancelling the dialog finishes the owner's
 * activity. The cancel path reads the owner, so it goes with the owner constructor.
 */
package unnamed;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener {
    public final ScanCaptureController owner;
    public final byte mode;

    public DialogCancelListener(final ScanCaptureController owner) {
        this.owner = owner;
        // The owner form stores mode -1; neither callback reads mode.
        this.mode = -1;
    }

    /** A notice's close button; every mode only closes the dialog. */
    public DialogCancelListener(final byte mode) {
        this.owner = null;
        this.mode = mode;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }

    @Override
    public final void onCancel(final DialogInterface dialog) {
        owner.activity.finish();
    }
}
