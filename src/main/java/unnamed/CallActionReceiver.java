/*
 * Reacts to broadcasts in one of two modes fixed by the constructor. Built with a LinphoneService
 * and an action prefix, it acts only while the shared Linphone core holds at least one call. One
 * action accepts the current call with video enabled, one terminates it, and one brings the app's
 * launcher activity forward through the service. Built with a ConfigSet, it only inspects the
 * intent's data URI.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lanrovo.driver.service.LinphoneService;
import com.lanrovo.driver.service.Tcpservice;

import org.linphone.core.Call;
import org.linphone.core.CallParams;
import org.linphone.core.Core;
import org.linphone.core.tools.Log;

public final class CallActionReceiver extends BroadcastReceiver {
    /**
     * 0 for the LinphoneService constructor and 1 for the ConfigSet one; onReceive switches on it.
     */
    public final byte mode;
    public Object prefix;
    /**
     * Holds the LinphoneService in mode 0 and the ConfigSet in mode 1, and is cast back only in
     * mode 0.
     */
    public final Object service;

    public CallActionReceiver(LinphoneService linphoneService, String prefix) {
        this.mode = (byte) 0;
        this.prefix = prefix;
        this.service = linphoneService;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        byte currentMode = this.mode;
        Object target = this.service;
        switch (currentMode) {
            case 0:
                String callPrefix = (String) this.prefix;
                String action = intent.getAction();
                Log.e("broadcast", action);
                Core core = LinphoneService.getCore();
                // With no call in progress, every action is logged and then ignored.
                if (core.getCallsNb() > 0) {
                    Call currentCall = core.getCurrentCall();
                    // Action names are the prefix plus a fixed suffix: with prefix p, the action
                    // p.call.yes accepts the call and p.call.no terminates it.
                    if (action.equals(callPrefix + ".call.yes")) {
                        CallParams callParams = LinphoneService.getCore().createCallParams(currentCall);
                        callParams.setVideoEnabled(true);
                        if (currentCall != null) {
                            currentCall.acceptWithParams(callParams);
                        }
                    }
                    if (action.equals(callPrefix + ".call.no") && currentCall != null) {
                        currentCall.terminate();
                    }
                    if (action.equals(callPrefix + ".call.incoming")) {
                        // A null launch intent means nothing is started; every branch returns
                        // without further work.
                        Intent launchIntent = Tcpservice.buildLaunchIntent(context);
                        if (launchIntent != null) {
                            launchIntent.addCategory("android.intent.category.LAUNCHER");
                            launchIntent.addFlags(268435456);
                            launchIntent.addFlags(2097152);
                            ((LinphoneService) target).startActivity(launchIntent);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                Uri data = intent.getData();
                if ("com.google.android.gms".equals(data != null ? data.getSchemeSpecificPart() : null)) {
                    throw null;
                }
                return;
        }
    }

    /**
     * Mode 1 constructor; prefix stays null because only mode 0 reads it.
     */
    public CallActionReceiver(ConfigSet configSet) {
        this.mode = (byte) 1;
        this.service = configSet;
    }
}
