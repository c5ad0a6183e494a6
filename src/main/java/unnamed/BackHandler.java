/*
 * Single-method callback whose two default methods both just call invoke, one returning its result
 * and one dropping it.
 */
package unnamed;

/**
 * A no-argument callback. Lazy initializers call it through initialize and enabled-state
 * listeners through notifyChanged; both run invoke.
 */
public interface BackHandler {
    Object invoke();

    default Object initialize() {
        return invoke();
    }

    default void notifyChanged() {
        invoke();
    }
}
