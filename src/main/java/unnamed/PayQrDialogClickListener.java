/*
 * A dialog button listener that, on any click and for either mode value, finishes the activity
 * reached through the screen's activity field. It then calls overridePendingTransition with two
 * zero resource IDs, so no transition animation plays.
 */
package unnamed;

import android.content.DialogInterface;

import com.lanrovo.driver.payment.PayQRCodeActivity;

public final class PayQrDialogClickListener implements DialogInterface.OnClickListener {
    public final byte mode;
    public final PayQRCodeActivity activity;

    public PayQrDialogClickListener(PayQRCodeActivity activity, byte mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
            case 0:
                this.activity.activity.finish();
                this.activity.overridePendingTransition(0, 0);
                break;
            default:
                this.activity.activity.finish();
                this.activity.overridePendingTransition(0, 0);
        }
    }
}
