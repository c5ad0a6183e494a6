/*
 * Base of a deferred action that takes no arguments and gives no result.
 */
package unnamed;

/**
 * An action run when its dialog button is pressed.
 */
public abstract class PendingAction {
    public abstract void run();
}
