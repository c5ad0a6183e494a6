/*
 * Click handler for PayQRCodeActivity whose behaviour is picked by the mode byte fixed at
 * construction, so one class serves several views.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;

import com.lanrovo.driver.payment.PayQRCodeActivity;
import com.lanrovo.driver.payment.UserInputPayInfo;

public final class PayQrClickListener implements View.OnClickListener {

    public final byte mode;
    public final PayQRCodeActivity activity;

    public PayQrClickListener(final PayQRCodeActivity activity, final byte mode) {
        this.mode     = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        // Mode 0 turns brightness up via updateBrightness(true), 1 marks the view clicked and
        // closes the activity, 2 opens a three-item chooser, and any other value opens
        // UserInputPayInfo.
        switch (this.mode) {
        case 0: {
            this.activity.updateBrightness(true);
            return;
        } case 1: {
            StringUtils.markViewClicked(v);
            this.activity.finish();
            return;
        } case 2: {
            final String[] strValueArr = new String[]{"\u9ad8", "\u4e2d", "\u4f4e"};
            final DialogBuilder builder = new DialogBuilder(this.activity.context);
            builder.setAdapter(new ArrayAdapter<>(this.activity.context, android.R.layout.simple_dropdown_item_1line, strValueArr), new DialogClickHandler2(this, strValueArr, (byte)20));
            builder.show();
            return;
        } default: {
            final Intent intent = new Intent();
            intent.setClass(this.activity.context, UserInputPayInfo.class);
            // The activity's extras are forwarded unchanged, and launchIntent is given request
            // code 0.
            intent.putExtras(this.activity.extras);
            this.activity.launchIntent(intent, 0);
            return;
        }
        }
    }
}
