/*
 * Linphone core listener that turns call and registration events into UI work for a SipActivity.
 * Each call-state change is logged. An incoming or outgoing-progress call stops any pending
 * connect task and posts a call dialog task, while end, released and error states post a call-end
 * task. Every state then posts a text update. Registration changes set the activity's status LED
 * image directly.
 */
package unnamed;

import com.lanrovo.driver.R;
import com.lanrovo.driver.activity.SipActivity;
import com.lanrovo.driver.service.Tcpservice;

import org.linphone.core.Call;
import org.linphone.core.Core;
import org.linphone.core.CoreListenerStub;
import org.linphone.core.ProxyConfig;
import org.linphone.core.RegistrationState;

public final class SipCoreListener2 extends CoreListenerStub {
    public final SipActivity activity;

    public SipCoreListener2(SipActivity sipActivity) {
        this.activity = sipActivity;
    }

    @Override
    public final void onCallStateChanged(Core core, Call call, Call.State state, String message) {
        Tcpservice.logError("onCallStateChanged", core.toString());
        Tcpservice.logError("onCallStateChanged", call.toString());
        Tcpservice.logError("onCallStateChanged", state.toString());
        Tcpservice.logError("onCallStateChanged", message.toString());
        if (state == Call.State.IncomingReceived) {
            SipActivity sipActivity = SipActivity.instance;
            // A pending connect thread is stopped by clearing its running flag, and its host's
            // uiRunnable is posted. The field is then cleared, so a second event does not stop the
            // same task again.
            ConnectThread connectThread = this.activity.sipCallTask;
            if (connectThread != null) {
                connectThread.running = false;
                SipActivity sipActivity2 = (SipActivity) connectThread.host;
                sipActivity2.handler.post(sipActivity2.uiRunnable);
                this.activity.sipCallTask = null;
            }
            // The dialog task is posted to the static uiHandler rather than run on the listener
            // callback's own thread.
            SipActivity.uiHandler.post(new ShowCallDialogTask(this.activity, state));
        } else if (state != Call.State.OutgoingInit) {
            if (state == Call.State.OutgoingProgress) {
                SipActivity sipActivity3 = SipActivity.instance;
                ConnectThread connectThread2 = this.activity.sipCallTask;
                if (connectThread2 != null) {
                    connectThread2.running = false;
                    SipActivity sipActivity4 = (SipActivity) connectThread2.host;
                    sipActivity4.handler.post(sipActivity4.uiRunnable);
                    this.activity.sipCallTask = null;
                }
                SipActivity.uiHandler.post(new ShowCallDialogTask(this.activity, state));
            } else if (state != Call.State.OutgoingRinging && state != Call.State.Connected) {
                if (state != Call.State.StreamsRunning) {
                    if (state == Call.State.End) {
                        SipActivity.uiHandler.post(new CallEndTask(this.activity, (byte) 0));
                    } else if (state == Call.State.Released) {
                        SipActivity.uiHandler.post(new CallEndTask(this.activity, (byte) 0));
                    } else if (state == Call.State.Error) {
                        SipActivity.uiHandler.post(new CallEndTask(this.activity, (byte) 0));
                    }
                }
            }
        }
        // Runs for every state. It is posted after any dialog or end task on the same handler, so
        // it runs after them.
        SipActivity.uiHandler.post(new CallStateTextUpdater(this.activity, state));
    }

    @Override
    public final void onRegistrationStateChanged(Core core, ProxyConfig proxyConfig, RegistrationState registrationState, String message) {
        SipActivity sipActivity = SipActivity.instance;
        // Cleared and None both show the disconnected LED, and any other state leaves the image
        // unchanged. Unlike the call path, the image is set here without posting to a handler.
        switch (registrationState) {
            case Progress:
                this.activity.ledIndicator.setImageResource(R.drawable.led_inprogress);
                return;
            case Ok:
                this.activity.ledIndicator.setImageResource(R.drawable.led_connected);
                return;
            case Failed:
                this.activity.ledIndicator.setImageResource(R.drawable.led_error);
                return;
            case Cleared:
                this.activity.ledIndicator.setImageResource(R.drawable.led_disconnected);
                return;
            case None:
                this.activity.ledIndicator.setImageResource(R.drawable.led_disconnected);
                return;
            default:
                return;
        }
    }
}
