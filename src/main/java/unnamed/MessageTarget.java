/*
 * Handler bound to a given looper, with an overridable process() hook.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * A handler that messages are sent to; process() is what it does on message 1, which subclasses
 * give.
 */
public class MessageTarget extends Handler {
    public MessageTarget(Looper looper) {
        super(looper);
    }

    /**
     * Does nothing unless a subclass overrides it.
     */
    public void process() {
    }
}
