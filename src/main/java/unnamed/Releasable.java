/*
 * Implementers supply checkTarget, which takes no arguments and returns nothing.
 */
package unnamed;

/**
 * Told when a fragment is attached to its manager.
 */
public interface Releasable {
    void checkTarget();
}
