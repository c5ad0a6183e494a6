/*
 * Gives access to the tracker that holds an owner's lifecycle state.
 */
package unnamed;

/**
 * Something that has a lifecycle.
 */
public interface LifecycleHolder {
    LifecycleTracker getLifecycle();
}
