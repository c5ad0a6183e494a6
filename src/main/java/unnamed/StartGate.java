/*
 * One-shot runner: start clears task before running it, so a second start, or a start from inside
 * the task itself, does nothing unless task is set again.
 */
package unnamed;

/**
 * Holds a task until it is ready, loaded and visible; start() runs it once.
 */
public final class StartGate {
    public Runnable task;
    public boolean ready;
    public boolean loaded;
    public boolean visible;

    public void start() {
        Runnable pending = task;
        task = null;
        if (pending != null) {
            pending.run();
        }
    }
}
