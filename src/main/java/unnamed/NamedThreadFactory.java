/*
 * Thread factory giving every thread the same name and low priority.
 */
package unnamed;

import android.os.Process;

import java.util.concurrent.ThreadFactory;

/**
 * Makes background-priority threads under one name.
 */
public final class NamedThreadFactory implements ThreadFactory {
    public final String name;

    public NamedThreadFactory(String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(final Runnable runnable) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Process priority applies to the calling thread, so it is set inside run() on the
                // new thread itself, before the task starts.
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                runnable.run();
            }
        }, name);
        // This Java priority is separate from the process priority set above.
        thread.setPriority(Thread.MIN_PRIORITY);
        return thread;
    }
}
