/*
 * Applies one call state to the activity's call dialog views and to its volume key stream.
 */
package unnamed;

import android.media.AudioManager;
import android.view.View;

import com.lanrovo.driver.activity.SipActivity;

import org.linphone.core.Call;

/**
 * Sets the call dialog for the call's state: the answer slider only for an incoming call, the
 * volume keys on the call's sound.
 */
public final class CallStateRunnable implements Runnable {
    public final SipActivity activity;
    public final Call.State state;

    public CallStateRunnable(SipActivity activity, Call.State state) {
        this.activity = activity;
        this.state = state;
    }

    @Override
    public final void run() {
        SipActivity activity = this.activity;
        if (activity.slideUnlockTop != null) {
            // Only IncomingReceived shows the top slider; every other state, outgoing or
            // connected, hides it.
            activity.slideUnlockTop.setVisibility(this.state == Call.State.IncomingReceived ? View.VISIBLE : View.GONE);
        }
        if (activity.slideUnlockBottom != null) {
            // The bottom slider is shown in every state.
            activity.slideUnlockBottom.setVisibility(View.VISIBLE);
        }
        // While ringing, the volume keys change the ring volume; in any other state they change
        // the call's voice volume.
        activity.setVolumeControlStream(this.state == Call.State.IncomingReceived ? AudioManager.STREAM_RING : AudioManager.STREAM_VOICE_CALL);
    }
}
