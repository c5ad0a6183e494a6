/*
 * Toggles the confirmation-number text between visible and gone on each long press of its button.
 * Every mode takes the same branch.
 */
package unnamed;

import android.view.View;

import com.lanrovo.driver.payment.PayQRCodeActivity;

/**
 * A long press on the confirm-number button shows or hides the payment confirmation number.
 */
public final class PayQrLongClickListener implements View.OnLongClickListener {
    public final byte mode;
    public final PayQRCodeActivity activity;

    public PayQrLongClickListener(PayQRCodeActivity activity, byte mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (this.mode) {
            default:
                View text = this.activity.confirmNoText;
                text.setVisibility(text.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                // Returning true consumes the long press, so no ordinary click follows it when the
                // finger lifts.
                return true;
        }
    }
}
