/*
 * Links listeners into a singly linked list through next; each node pairs a task with the executor
 * it runs on.
 */
package unnamed;

import java.util.concurrent.Executor;

/**
 * A listener of a PendingResult: the task, its executor and the next listener.
 */
public final class ListenerNode {
    /**
     * Marks the list as taken once the listeners have been run.
     */
    public static final ListenerNode REMOVED = new ListenerNode(null, null);

    public final Runnable task;
    public final Executor executor;
    /**
     * Mutable, so nodes can be chained after they are created.
     */
    public ListenerNode next;

    public ListenerNode(Runnable task, Executor executor) {
        this.task = task;
        this.executor = executor;
    }
}
