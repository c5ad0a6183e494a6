/*
 * Routes a view click to one of three screen actions chosen by a byte fixed at construction, and
 * runs the inherited click handling first in every case. Cases 0 and 1 call into a MainView,
 * either directly or through a MultiTargetHandler's target. The default case asks the shared
 * PaymentService to send a RequestPayment packet carrying the activity's message id and creation
 * time.
 */
package unnamed;

import android.view.View;

import com.lanrovo.driver.activity.MainView;
import com.lanrovo.driver.payment.PayQRCodeActivity;
import com.lanrovo.driver.service.PaymentService;

/**
 * Action picks the target type: 0 a MainView, 1 the MainView's MultiTargetHandler, any other value a
 * PayQRCodeActivity. A target of the wrong type throws ClassCastException.
 */
public final class ClickActionListener2 extends TaggedClickListener {
    public final byte action;
    public final Object target;

    public ClickActionListener2(Object target, byte action) {
        super();
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        byte actionType = this.action;
        Object target = this.target;

        switch(actionType) {
            case 0: {
                super.onClick(v);
                ((MainView) target).handleActionClick();
                return;
            }
            case 1: {
                super.onClick(v);
                ((MainView) ((MultiTargetHandler) target).target).handlePaymentModeClick();
                return;
            }
            default: {
                super.onClick(v);
                PayQRCodeActivity act = (PayQRCodeActivity) target;

                // No packet goes out when the activity's extras have no message entry, or when the
                // static PaymentService instance is null.
                if (act.extras.containsKey("message")) {
                    String messageId = act.extras.getString("message");
                    PaymentService instance = PaymentService.instance;

                    if (instance != null) {
                        instance.sendPacket("RequestPayment", messageId, act.createdAt);
                    }
                }

                return;
            }
        }

    }
}
