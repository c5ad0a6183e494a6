/*
 * Shared state for a background worker: the host, a replaceable listener, a lock, a worker thread
 * and handler that start out null, a running flag that starts false, and a UI-thread handler. It
 * also holds a bounds rectangle and two task objects built once with this controller.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;

public final class WorkerController {
    public final ServiceState host;
    public BaseFactory listener;
    public final Object lock = new Object();
    public HandlerThread workerThread;
    public Handler workerHandler;
    public boolean running = false;
    public final Handler uiHandler;
    public Rect bounds;
    public final MessageHandler frameTask = new MessageHandler(this, (byte) 1);
    public final ByteAccumulator resetTask = new ByteAccumulator(this, (byte) 17);

    public WorkerController(ServiceState host, BaseFactory listener, Handler uiHandler) {
        // ParcelWriter.ensureMainThread runs before any field is assigned.
        ParcelWriter.ensureMainThread();
        this.host = host;
        this.listener = listener;
        this.uiHandler = uiHandler;
    }

}
