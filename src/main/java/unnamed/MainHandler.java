/*
 * A Handler bound to a given Looper that can mark every message it sends as asynchronous.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A Handler on the given Looper (MainThreadExecutor); with async its messages skip the looper's
 * sync barriers, as an asynchronous Handler's do.
 */
public final class MainHandler extends Handler {
    public final byte mode;
    public final boolean async;

    public MainHandler(Looper looper, byte mode) {
        this(looper, mode, false);
    }

    public MainHandler(Looper looper, byte mode, boolean async) {
        super(looper);
        this.mode = mode;
        this.async = async;
    }

    @Override
    public boolean sendMessageAtTime(Message message, long uptimeMillis) {
        // Setting the flag here covers every message sent through sendMessageAtTime, which
        // Handler's sendMessage, sendMessageDelayed and post methods pass through.
        if (this.async) {
            message.setAsynchronous(true);
        }
        return super.sendMessageAtTime(message, uptimeMillis);
    }
}
