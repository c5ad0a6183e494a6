/*
 * Ordinals rise with the order, from DESTROYED at 0 to RESUMED at 4.
 */
package unnamed;

/**
 * The states of a lifecycle, in order: a later state is reached only through the earlier ones.
 */
public enum SortKey {
    DESTROYED,
    INITIALIZED,
    CREATED,
    STARTED,
    RESUMED
}
