/*
 * Mutable slot that carries one PendingTask to the code that dispatches it.
 */
package unnamed;

/**
 * Holds the task that DispatchRunnable2 opcode 2 dispatches.
 */
public final class PendingTaskHolder {
    public PendingTask task;
}
