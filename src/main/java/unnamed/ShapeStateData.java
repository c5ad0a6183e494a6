/*
 * Mode 4 instances start with room for 10 state specs and values. Other modes leave those arrays
 * null and use a lazily started HandlerThread whose handler runs the posted tasks in order.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Two roles, chosen by mode. Mode 4 collects the items of a shape list by state while it is read
 * or copied: count items, each a state spec and a model, and the default model. Any other mode is
 * the camera thread, which runs the camera calls one after another off the main thread.
 */
public final class ShapeStateData {
    public final byte mode;
    public int count;
    public ColorSpecResult defaultValue;
    public int[][] stateSpecs;
    public ColorSpecResult[] values;
    private HandlerThread thread;
    private Handler handler;

    public ShapeStateData(byte mode) {
        this.mode = mode;
        // Only mode 4 allocates the arrays, so stateSpecs and values are null in every other mode.
        if (mode == 4) {
            this.stateSpecs = new int[10][];
            this.values = new ColorSpecResult[10];
        }
    }

    /**
     * Runs task on the camera thread, which starts with the first task.
     */
    public final synchronized void enqueue(Runnable task) {
        // The method is synchronized, so concurrent first calls create only one thread and
        // handler.
        if (this.handler == null) {
            this.thread = new HandlerThread("CameraThread");
            this.thread.start();
            this.handler = new Handler(this.thread.getLooper());
        }
        // Tasks run one at a time on the single thread, in the order they were posted.
        this.handler.post(task);
    }
}
