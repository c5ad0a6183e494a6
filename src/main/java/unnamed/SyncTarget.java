/*
 * Holds only a final lock object, on which callers synchronize to run one at a time.
 */
package unnamed;

/**
 * Target of a handler that synchronizes on its lock.
 */
public final class SyncTarget {
    public final Object lock = new Object();
}
