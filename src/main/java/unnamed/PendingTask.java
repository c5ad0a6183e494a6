/*
 * Base of deduplicated work: the scheduled flag prevents a second post while one is still waiting.
 */
package unnamed;

/**
 * Work posted once at a time: scheduled is true while a run is pending, and dispatch does the
 * work.
 */
public abstract class PendingTask {
    public boolean scheduled;

    public abstract void dispatch();
}
