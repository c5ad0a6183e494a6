/*
 * Passes each completed task to the executor as a DispatchRunnable, so the listener's follow-up
 * runs on the executor's thread, not on the thread that completed the task.
 */
package unnamed;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

public final class TaskCompletionDispatcher implements TaskCompleteListener {
    public final Executor executor;
    public final Object lock = new Object();
    public final OnCompleteListener listener;

    public TaskCompletionDispatcher(Executor executor, OnCompleteListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public final void onComplete(Task task) {
        // Only waits for the lock; nothing is done while holding it
        synchronized (this.lock) {
        }
        // Each completion posts its own runnable, so two completions give two separate executor
        // tasks.
        this.executor.execute(new DispatchRunnable(this, task, (byte) 17));
    }
}
