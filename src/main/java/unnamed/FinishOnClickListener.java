/*
 * Dialog click listener that closes the TaxiRegister activity it was built with, whichever dialog
 * button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.lanrovo.driver.activity.TaxiRegister;

/**
 * Finishes the registration activity when the dialog is clicked.
 */
public final class FinishOnClickListener implements DialogInterface.OnClickListener {

    /**
     * Only picks a switch branch in onClick, and every value, 0 included, reaches the same
     * finish() call.
     */
    public final byte kind;

    public final TaxiRegister activity;

    public FinishOnClickListener(TaxiRegister register, byte kind0) {
        kind = kind0;
        activity = register;
    }
    

    @Override
    public final void onClick(DialogInterface dialog, int which) {
            switch (kind) {
                case 0: {
                    final SipBaseActivity activity = this.activity;
                    activity.finish();
                    return;
                }
                default: {
                    final SipBaseActivity activity = this.activity;
                    activity.finish();
                    return;
                }
            }
        }
}
