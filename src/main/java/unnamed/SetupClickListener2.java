/*
 * Click listener for the setup screen: mode 0 opens the Bluetooth search screen through the
 * activity's launchIntent with request code 0, and any other mode hides the keyboard and finishes
 * the activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.lanrovo.driver.meter.BusterBluetoothSearch;
import com.lanrovo.driver.meter.BusterSetupActivity;

public final class SetupClickListener2 implements View.OnClickListener {

    public final BusterSetupActivity activity;
    public final byte mode;

    public SetupClickListener2(BusterSetupActivity host, byte variant) {
        this.mode = variant;
        this.activity = host;
    }

    @Override
    public final void onClick(View view) {
        BusterSetupActivity controller = activity;
        switch (mode) {
            case 0:

                Intent intent = new Intent();
                intent.setClass(controller.context, BusterBluetoothSearch.class);
                // CLEAR_TOP reuses a search screen already in the task, closing activities above
                // it, instead of stacking another copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                controller.launchIntent(intent, 0);
                break;

            default:
                StringUtils.hideKeyboard(view);
                controller.finish();

        }

    }

}
