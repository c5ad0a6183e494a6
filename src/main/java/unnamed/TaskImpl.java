/*
 * A Play services Task whose completion is driven from outside by setResult. The state fields sit
 * under lock, while listeners wait in a queue that is flushed after completion. Every add method
 * wraps the user's listener in a TaskCompleteListener that checks the outcome and, when it
 * matches, passes the call to the executor, so user code runs on that executor and not on the
 * completing thread. The Activity overloads do not use the activity; they run on the main-thread
 * executor.
 */
package unnamed;

import android.app.Activity;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * A task completed from outside: once with a result, or as canceled. Listeners added before
 * completion wait in listenerQueue until it is flushed.
 */
public final class TaskImpl extends Task {
    public final Object lock = new Object();
    public final ListenerQueue listenerQueue = new ListenerQueue();
    /**
     * Set once by setResult. Together with canceled and exception, it decides isSuccessful and
     * what getResult returns or throws.
     */
    public boolean complete;
    public boolean canceled;
    public Object result;
    public Exception exception;

    /**
     * Completes the task with result and runs the waiting listeners.
     */
    public final void setResult(Object result) {
        // A second setResult throws, so a task completes at most once and listeners see a single
        // outcome.
        synchronized (this.lock) {
            if (this.complete) {
                throw new IllegalStateException("Task is already complete");
            }
            this.complete = true;
            this.result = result;
        }
        // The flush runs after the lock is released, so the lock is not held while listeners run.
        this.listenerQueue.flush(this);
    }

    /**
     * The listener is queued first and the state is checked afterwards. If completion happens in
     * between, either setResult's flush or this one picks the listener up, so none is missed; each
     * entry is polled only once, so none runs twice.
     */
    private Task addListener(TaskCompleteListener listener) {
        this.listenerQueue.add(listener);
        synchronized (this.lock) {
            if (!this.complete) {
                return this;
            }
        }
        this.listenerQueue.flush(this);
        return this;
    }

    @Override
    public final Task addOnFailureListener(OnFailureListener listener) {
        return addOnFailureListener(TaskExecutors.MAIN_THREAD, listener);
    }

    @Override
    public final Task addOnFailureListener(Activity activity, OnFailureListener listener) {
        return addOnFailureListener(TaskExecutors.MAIN_THREAD, listener);
    }

    @Override
    public final Task addOnFailureListener(Executor executor, OnFailureListener listener) {
        return addListener(task -> {
            // Fires only for a failure that is not a cancellation; a success or a cancel does
            // nothing here.
            if (!task.isSuccessful() && !task.isCanceled()) {
                executor.execute(() -> listener.onFailure(task.getException()));
            }
        });
    }

    @Override
    public final Task addOnSuccessListener(OnSuccessListener listener) {
        return addOnSuccessListener(TaskExecutors.MAIN_THREAD, listener);
    }

    @Override
    public final Task addOnSuccessListener(Activity activity, OnSuccessListener listener) {
        return addOnSuccessListener(TaskExecutors.MAIN_THREAD, listener);
    }

    @Override
    public final Task addOnSuccessListener(Executor executor, OnSuccessListener listener) {
        return addListener(task -> {
            // Listeners added after a successful completion still fire, through the immediate
            // flush in addListener.
            if (task.isSuccessful()) {
                executor.execute(() -> listener.onSuccess(task.getResult()));
            }
        });
    }

    @Override
    public final Exception getException() {
        synchronized (this.lock) {
            return this.exception;
        }
    }

    @Override
    public final Object getResult() {
        synchronized (this.lock) {
            // The checks run in this order: not yet complete, canceled, failed, and only then the
            // result.
            if (!this.complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            if (this.canceled) {
                throw new java.util.concurrent.CancellationException("Task is already canceled.");
            }
            if (this.exception != null) {
                throw new RuntimeExecutionException(this.exception);
            }
            return this.result;
        }
    }

    @Override
    public final Object getResult(Class type) throws Throwable {
        synchronized (this.lock) {
            // An exception of the requested type is rethrown as it is; any other outcome goes
            // through getResult's usual checks, which wrap other exceptions in
            // RuntimeExecutionException.
            if (this.exception != null && type.isInstance(this.exception)) {
                throw (Throwable) type.cast(this.exception);
            }
        }
        return getResult();
    }

    @Override
    public final boolean isCanceled() {
        synchronized (this.lock) {
            return this.canceled;
        }
    }

    @Override
    public final boolean isComplete() {
        synchronized (this.lock) {
            return this.complete;
        }
    }

    @Override
    public final boolean isSuccessful() {
        synchronized (this.lock) {
            return this.complete && !this.canceled && this.exception == null;
        }
    }

    /**
     * Listeners waiting for a task; flush hands the task to each once and forgets it.
     */
    public static final class ListenerQueue {
        /**
         * Guarded by the queue's own monitor, separate from the task's lock.
         */
        private final ArrayDeque<TaskCompleteListener> queue = new ArrayDeque<>();

        public final synchronized void add(TaskCompleteListener listener) {
            this.queue.add(listener);
        }

        public final void flush(Task task) {
            while (true) {
                TaskCompleteListener listener;
                // Only the poll holds the monitor; listeners run outside it, so a listener may add
                // another listener without blocking, and that listener is run by the same loop.
                synchronized (this) {
                    listener = this.queue.poll();
                }
                if (listener == null) {
                    return;
                }
                listener.onComplete(task);
            }
        }
    }
}
