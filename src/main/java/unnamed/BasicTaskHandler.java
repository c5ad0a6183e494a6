/*
 * Adds nothing to ObserverBase and only passes the TaskHost to its constructor.
 */
package unnamed;

public final class BasicTaskHandler extends ObserverBase {
    public BasicTaskHandler(TaskHost taskHost) {
        super(taskHost);
    }
}
