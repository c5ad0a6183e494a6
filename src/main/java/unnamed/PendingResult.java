/*
 * Holds the state of a one-time result. All three fields are volatile, so other threads see each
 * update without locking.
 */
package unnamed;

/**
 * A result set once, with the threads waiting for it and the listeners to run when it is set.
 * QueueNodeUpdaters changes these fields atomically.
 */
public abstract class PendingResult {
    public volatile Object value;
    public volatile ListenerNode listeners;
    public volatile Waiter waiters;
}
