/*
 * Linphone core listener that reports call and registration state changes for a LinphoneService.
 * Each call state change is first sent as a SipCallStatus JSON message over the service's TCP
 * client, when there is one. The incoming, connected, end and released states then drive
 * broadcasts, vibration, stopping alerts, cancelling the notification and messages to the
 * SipActivity UI handler. Registration changes are logged and sent as a SipStatus message carrying
 * the identity's user name.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.lanrovo.driver.activity.SipActivity;
import com.lanrovo.driver.service.LinphoneService;

import org.json.JSONObject;
import org.linphone.core.Address;
import org.linphone.core.Call;
import org.linphone.core.CallParams;
import org.linphone.core.Core;
import org.linphone.core.CoreListenerStub;
import org.linphone.core.ProxyConfig;
import org.linphone.core.RegistrationState;
import org.linphone.core.tools.Log;

public final class SipCoreListener extends CoreListenerStub {

    public final LinphoneService service;

    public SipCoreListener(LinphoneService service) {
        this.service = service;
    }

    @Override
    public void onCallStateChanged(
            Core core,
            Call call,
            Call.State state,
            String message
    ) {
        LinphoneService service = this.service;
        // Read once and used as the notification id cancelled on connect, end and release.
        short serviceCode = service.serviceCode;
        // Reporting is skipped without a TCP client. Any JSON or send failure is swallowed, so the
        // state handling below still runs.
        if (service.tcpClient != null) {
            try {
                JSONObject localJSONObject = new JSONObject();
                localJSONObject.put("ActCmd", "SipCallStatus");
                localJSONObject.put("JobID", service.currentJobId);
                // Both the numeric state and its name are sent.
                localJSONObject.put("CallStatus", state.toInt());
                localJSONObject.put("CallStatusTXT", state.toString());
                service.tcpClient.send(localJSONObject);
            } catch (Exception ex) {
            }
        }
        // Incoming call: broadcasts the package's .call.incoming action and sets vibrating before
        // starting vibration. If the activity has set a UI handler, it gets message 1.
        if (state == Call.State.IncomingReceived) {
            service.sendBroadcast(new Intent(service.getPackageName() + ".call.incoming"));
            service.vibrating = true;
            service.startVibration();
            Handler uiHandler = SipActivity.uiHandler;
            if (uiHandler != null)
                uiHandler.sendEmptyMessage(1);
        } else if (state == Call.State.OutgoingInit || state == Call.State.OutgoingProgress || state == Call.State.OutgoingRinging) {
            //If needed, perform here any action on outgoing calls beginning
        } else if (state == Call.State.Connected) {
            service.stopAlerting();
            ((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(serviceCode);
            // Connected sends the same .call.incoming action as an incoming call, after stopping
            // alerts and clearing the notification. The UI handler gets message 2.
            service.sendBroadcast(new Intent(service.getPackageName() + ".call.incoming"));
            Handler uiHandler = SipActivity.uiHandler;
            if (uiHandler != null)
                uiHandler.sendEmptyMessage(2);
        } else if (state == Call.State.StreamsRunning) {
            //If needed, perform here any action when call is well established
        } else if (state == Call.State.End) {
            CallParams _params = LinphoneService.getCore().createCallParams(call);
            _params.setVideoEnabled(false);
            // Terminates the call, then clears alerts and the notification as for Connected and
            // Released.
            call.terminate();
            service.stopAlerting();
            ((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(serviceCode);
        } else if (state == Call.State.Released) {
            service.stopAlerting();
            ((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(serviceCode);
        }
    }

    @Override
    public void onRegistrationStateChanged(
            Core core,
            ProxyConfig proxyConfig,
            RegistrationState state,
            String message
    ) {
        // Logged at error level with the message and state name, whether or not a TCP client
        // exists.
        Log.e("onRegistrationStateChanged   ", message + " " + state.toString());
        LinphoneService service = this.service;
        if (service.tcpClient != null) {
            try {
                // Read inside the try, so a null proxy config or identity address fails here and
                // the message is dropped.
                Address localAddress = proxyConfig.getIdentityAddress();
                JSONObject localJSONObject = new JSONObject();
                localJSONObject.put("ActCmd", "SipStatus");
                localJSONObject.put("SipUser", localAddress.getUsername());
                localJSONObject.put("SipStatus", state.toInt());
                service.tcpClient.send(localJSONObject);
            } catch (Exception ex) {
            }
        }
        state.toInt();
    }

}
