/*
 * List node that records the thread that constructed it, with a volatile link to the next waiter.
 */
package unnamed;

/**
 * A thread parked on a PendingResult, linked into its list of waiters.
 */
public final class Waiter {
    public volatile Thread thread;
    public volatile Waiter next;

    public Waiter() {
        thread = Thread.currentThread();
    }
}
