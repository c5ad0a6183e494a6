/*
 * Dismisses the dialog first, then reaches MainView through the owner's target field.
 */
package unnamed;

import android.content.DialogInterface;

import com.lanrovo.driver.activity.MainView;

/**
 * 確定 of the main screen's wrong fleet code notice: it closes and puts the cursor back into the
 * emptied fleet code field with the keyboard up.
 */
public final class ConfirmListener implements DialogInterface.OnClickListener {
    public final byte mode;
    public final MultiTargetHandler owner;

    public ConfirmListener(MultiTargetHandler owner, byte mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Only a default branch exists, so every mode value acts the same; the cast throws
        // ClassCastException when the owner's target is not a MainView.
        switch (this.mode) {
            default:
                MainView mainView = (MainView) this.owner.target;
                mainView.edtFleetCode.requestFocus();
                mainView.ShowSoftKeyboard(mainView.edtFleetCode);
        }
    }
}
