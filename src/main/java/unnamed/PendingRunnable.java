/*
 * Mutable slot holding one deferred Runnable, or null once it has run.
 */
package unnamed;

/**
 * A runnable waiting for the next animation frame (DispatchRunnable2 opcode 6); it is cleared
 * once it has run.
 */
public final class PendingRunnable {
    public Runnable runnable;
}
