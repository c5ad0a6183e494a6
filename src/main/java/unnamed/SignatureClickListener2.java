/*
 * Click handler shared by the signature screen's two buttons, with the action picked by the mode
 * byte given at construction.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.lanrovo.driver.activity.OrderDetail;
import com.lanrovo.driver.activity.OrderDetailSignature;
import com.lanrovo.signature.SignatureView;

/**
 * Mode 0 clears the signature pad; mode 1 hands the signature to the open receipt and closes (a blank
 * pad is refused).
 */
public final class SignatureClickListener2 implements View.OnClickListener {
    public final OrderDetailSignature activity;
    public final byte mode;

    public SignatureClickListener2(OrderDetailSignature activity, byte mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        SignatureView signatureView = this.activity.signatureView;
        if (this.mode == 0) {
            signatureView.clear();
            return;
        }
        // The pad's signed flag guards the submit: a blank pad only shows a toast and leaves the
        // screen open.
        if (!signatureView.signed) {
            Toast.makeText(this.activity, "\u8acb\u5148\u7c3d\u540d", Toast.LENGTH_SHORT).show();
            return;
        }
        // The receipt screen is reached through its static instance. When none is open, the
        // signature is dropped, but this screen still closes.
        OrderDetail receipt = OrderDetail.instance;
        if (receipt != null) {
            receipt.onSignatureFinished(signatureView.getSignatureBitmap(), true);
        }
        this.activity.finish();
    }
}
