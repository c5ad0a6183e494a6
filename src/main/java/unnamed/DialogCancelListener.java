package unnamed;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final ScanCaptureController owner;

    public DialogCancelListener(final ScanCaptureController owner) {
        this.owner = owner;
    }

    @Override
    public final void onCancel(final DialogInterface dialog) {
        // Cancelling the dialog finishes the whole activity, not just the dialog.
        owner.activity.finish();
    }
}
