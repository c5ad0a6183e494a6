/*
 * Holds the state of an inactivity timer: a handler to post the timeout, a receiver for power
 * changes, and flags for whether the timer is on and whether the receiver is registered. cancel
 * undoes both: it drops anything posted and unregisters the receiver once.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

/**
 * Inactivity timer of the scan screen: runs timeoutTask after 5 minutes while on battery. The
 * battery receiver reports the power state; running is true while it is registered.
 */
public final class AutoHideState {
    public final Context context;
    public final Runnable timeoutTask;
    /**
     * The no-argument Handler binds to the looper of the thread that builds this object, so it
     * must be created on a thread with a looper.
     */
    public final Handler handler = new Handler();
    public final AppBroadcastReceiver powerReceiver = new AppBroadcastReceiver(this, (byte) 3);
    public boolean timerEnabled = true;
    public boolean running = false;

    public AutoHideState(Context context, Runnable timeoutTask) {
        this.context = context;
        this.timeoutTask = timeoutTask;
    }

    /**
     * Drops the pending timeout and stops listening for the power state.
     */
    public final void cancel() {
        // A null token removes every callback and message on this handler, not just timeoutTask.
        this.handler.removeCallbacksAndMessages(null);
        // Unregistering a receiver that is not registered throws, so the running flag guards the
        // call and is cleared afterwards.
        if (this.running) {
            this.context.unregisterReceiver(this.powerReceiver);
            this.running = false;
        }
    }
}
