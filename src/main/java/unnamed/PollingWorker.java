/*
 * Base of a repeating job; clearing polling stops further poll calls.
 */
package unnamed;

/**
 * Target of TaskRunnable mode 2, which calls poll() once a second while polling stays set.
 */
public abstract class PollingWorker {
    public boolean polling;

    public abstract void poll();
}
