/*
 * Handler bound to a given looper. It closes a SipBaseActivity on message 0 and ignores all other
 * messages. In mode 0 the activity must be a DualMsg, whose active flag is cleared before finish.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanrovo.driver.activity.DualMsg;

/**
 * Handler of a screen: message 0 closes it (mode 0 the two-way message screen, which also ends
 * its countdown; mode 1 the order list). Posted runnables run on the screen's thread.
 */
public final class UiHandler extends Handler {
    public final SipBaseActivity activity;
    public final Object lock;
    public final byte mode;

    public UiHandler(SipBaseActivity activity, Looper looper, Object lock, byte mode) {
        super(looper);
        this.activity = activity;
        this.lock = lock;
        this.mode = mode;
    }

    @Override
    public final void handleMessage(Message message) {
        // Holding the shared lock keeps the flag change and finish from interleaving with any code
        // synchronized on the same object.
        synchronized (this.lock) {
            if (message.what != 0) {
                return;
            }
            if (this.mode == 0) {
                ((DualMsg) this.activity).active = false;
            }
            this.activity.finish();
        }
    }
}
