/*
 * Writes the whole seconds left, maxRetry minus elapsed, into the DualMsg's timeout view. The
 * task's target must be a DualMsg.
 */
package unnamed;

import com.lanrovo.driver.activity.DualMsg;

/**
 * Shows the seconds left to answer the two-way message.
 */
public final class TimeoutRunnable implements Runnable {
    public final TaskRunnable task;
    public final int maxRetry;
    public final float elapsed;

    public TimeoutRunnable(TaskRunnable task, int maxRetry, float elapsed) {
        this.task = task;
        this.maxRetry = maxRetry;
        this.elapsed = elapsed;
    }

    @Override
    public final void run() {
        DualMsg dualMsg = (DualMsg) this.task.target;
        // For example, maxRetry 30 and elapsed 12.7 truncate to 12 and show 18; once elapsed
        // passes 30 the count stays at 0.
        int left = Math.max(0, this.maxRetry - (int) this.elapsed);
        if (dualMsg.timeoutView != null) {
            dualMsg.timeoutView.setText(String.valueOf(left));
        }
    }
}
