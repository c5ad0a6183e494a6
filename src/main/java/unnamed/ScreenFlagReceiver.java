/*
 * Receives broadcasts on behalf of a SipBaseActivity and acts according to its mode byte. Mode 0
 * finishes the activity on its finish action. Any other mode adds or clears one window flag on the
 * screen-on and screen-off actions, using the activity's screenOn field, read and written here, to
 * record which of the two the window is in.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanrovo.driver.service.Tcpservice;

public final class ScreenFlagReceiver extends BroadcastReceiver {
    public final byte mode;
    public final SipBaseActivity activity;

    public ScreenFlagReceiver(SipBaseActivity sipBaseActivity, byte mode) {
        this.mode = mode;
        this.activity = sipBaseActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (mode) {
            case 0:
                // Actions other than the finish action are ignored in this mode.
                if (intent.getAction().equals(SipBaseActivity.finishAction)) {
                    activity.finish();
                }
                return;

            default:
                String action = intent.getAction();
                if (action.equals(SipBaseActivity.screenOnAction)) {
                    // screenOn ensures the flag is added or cleared, and logged, only on a
                    // real change; repeated broadcasts do nothing.
                    if (!activity.screenOn) {
                        activity.getWindow().addFlags(128);
                        activity.screenOn = true;
                        Tcpservice.logError("Screen", "On");
                        return;
                    }
                    return;
                } else if (action.equals(SipBaseActivity.screenOffAction) && activity.screenOn) {
                    activity.getWindow().clearFlags(128);
                    activity.screenOn = false;
                    Tcpservice.logError("Screen", "Off");
                    return;
                } else {
                    return;
                }
        }
    }
}
