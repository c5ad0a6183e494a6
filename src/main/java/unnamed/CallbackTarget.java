/*
 * Two-method callback: update with a flag, or finish the pending work.
 */
package unnamed;

/**
 * Target of a deferred call: an update, or the end of its work.
 */
public interface CallbackTarget {
    void update(boolean enabled);

    void finish();
}
