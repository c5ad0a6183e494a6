/*
 * Forwards successful Task completions toward an OnSuccessListener. It posts a DispatchRunnable,
 * built from this listener and the task, to the given Executor.
 */
package unnamed;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

public final class TaskExecutorListener implements TaskCompleteListener {
    public final Executor executor;
    public final Object lock = new Object();
    public final OnSuccessListener listener;

    public TaskExecutorListener(Executor executor, OnSuccessListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public final void onComplete(Task task) {
        // The dispatch is posted only when the task succeeded; otherwise the completion is dropped.
        if (task.isSuccessful()) {
            Object obj = this.lock;
            synchronized (obj) {
            }
            // The runnable runs wherever the executor runs it, not on the thread that delivered
            // onComplete.
            executor.execute(new DispatchRunnable(this, task, (byte) 18));
        }
    }
}
