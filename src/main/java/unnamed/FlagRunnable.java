/*
 * Runnable that delivers one boolean to one of three targets, chosen by the mode byte. Mode 0
 * toggles a ProximitySensorListener's sensor callback, mode 1 a ServiceState codec, and any other
 * value sets the auto-hide timer flag on the AutoHideState held by an AppBroadcastReceiver.
 */
package unnamed;

import android.os.Handler;

public final class FlagRunnable implements Runnable {
    public final byte kind;
    public final Object owner;
    public final boolean primary;

    public FlagRunnable(Object target, boolean flag, byte mode) {
        kind = mode;
        this.owner = target;
        this.primary = flag;
    }

    @Override // java.lang.Runnable
    public final void run() {
        boolean flag = this.primary;
        Object target = this.owner;
        switch (kind) {
            case 0:
                ((ProximitySensorListener) target).sensorCallback.setEnabled(flag);
                return;
            case 1:
                ((ServiceState) target).codec.setEnabled(flag);
                return;
            default:
                AutoHideState autoHideState = (AutoHideState) ((AppBroadcastReceiver) target).target;
                autoHideState.timerEnabled = flag;
                // The timer is only rescheduled while running: all pending handler callbacks are
                // cleared, and the timeout is reposted 300000 ms (5 minutes) later only when the
                // flag is true, so false cancels it.
                if (autoHideState.running) {
                    Handler handler = autoHideState.handler;
                    handler.removeCallbacksAndMessages(null);
                    if (autoHideState.timerEnabled) {
                        handler.postDelayed(autoHideState.timeoutTask, 300000L);
                    }
                }
                return;
        }
    }
}
