/*
 * Dialog button listener for the new-registration screen; whatever the kind byte and whichever
 * button was pressed, a click closes the activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.lanrovo.driver.activity.TaxiNewRegister;

public final class RegisterFinishClickListener implements DialogInterface.OnClickListener {
    public final byte kind;
    public final TaxiNewRegister activity;

    public RegisterFinishClickListener(TaxiNewRegister taxiNewRegister, byte kind) {
        this.kind = kind;
        this.activity = taxiNewRegister;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        byte kind = this.kind;
        // The activity is held as its SipBaseActivity supertype, and both branches finish it the
        // same way.
        SipBaseActivity sipBaseActivity = this.activity;
        switch (kind) {
            case 0:
                sipBaseActivity.finish();
                return;
            default:
                sipBaseActivity.finish();
                return;
        }
    }
}
