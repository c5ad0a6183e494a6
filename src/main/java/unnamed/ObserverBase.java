/*
 * Base class that keeps the TaskHost it delegates to.
 */
package unnamed;

/**
 * A map shape on the client side; its calls go to the delegate.
 */
public class ObserverBase {
    public final TaskHost delegate;

    public ObserverBase(TaskHost delegate) {
        this.delegate = delegate;
    }
}
