/*
 * Executor with no pool or limit: every call starts a fresh thread.
 */
package unnamed;

import java.util.concurrent.Executor;

/**
 * Runs each task on a new thread.
 */
public final class NewThreadExecutor implements Executor {
    @Override
    public void execute(Runnable task) {
        new Thread(task).start();
    }
}
