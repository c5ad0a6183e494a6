package unnamed;

import android.os.HandlerThread;

/**
 * HandlerThread carrying a handler field; the constructor leaves it null.
 */
public final class HandlerWorkerThread extends HandlerThread {
    public WorkerHandler handler;

    public HandlerWorkerThread(String str) {
        super(str);
    }
}
