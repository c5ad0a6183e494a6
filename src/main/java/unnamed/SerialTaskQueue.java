/*
 * Wraps each task so that its completion polls the next one, keeping at most one task on the
 * wrapped executor at a time. The lock guards both the queue and active.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * Runs the tasks given to it one after another, in order, on the wrapped executor.
 */
public final class SerialTaskQueue implements Executor {
    public final Object lock = new Object();
    public final ArrayDeque tasks = new ArrayDeque();
    public final Executor executor;
    public Runnable active;

    public SerialTaskQueue(Executor executor) {
        this.executor = executor;
    }

    @Override
    public void execute(final Runnable task) {
        synchronized (lock) {
            tasks.add(new Runnable() {
                @Override
                public void run() {
                    try {
                        task.run();
                    } finally {
                        // This runs in finally, so a task that throws still hands over to the
                        // next.
                        scheduleNext();
                    }
                }
            });
            // Starts a task only when idle; otherwise the running wrapper picks this one up when
            // it finishes.
            if (active == null) {
                scheduleNext();
            }
        }
    }

    public void scheduleNext() {
        synchronized (lock) {
            // An empty queue leaves active null, so the next execute starts the chain again.
            active = (Runnable) tasks.poll();
            if (active != null) {
                executor.execute(active);
            }
        }
    }
}
