/*
 * Computes a value once, on first request, by double-checked locking. The sentinel marks the unset
 * state and the volatile field makes the stored result visible across threads.
 */
package unnamed;

import java.io.Serializable;

public final class LazyValue implements Serializable {
    public BackHandler initializer;
    public volatile Object value = ModeHandler.UNINITIALIZED;

    public final Object lock;

    public LazyValue(final BackHandler initializer) {
        this.initializer = initializer;
        this.lock = this;
    }

    public final Object getValue() {
        // Fast path: once a value is set, it is returned without taking the lock.
        Object v1 = value;
        if (v1 != ModeHandler.UNINITIALIZED)
            return v1;

        synchronized (lock) {
            Object v2 = value;
            // Rechecked under the lock so that two racing callers run the initializer only once.
            if (v2 == ModeHandler.UNINITIALIZED) {
                BackHandler typedValue = initializer;
                v2 = typedValue.initialize();
                value = v2;
                // Drops the initializer once it has run, so that it can be garbage-collected.
                initializer = null;
            }
            return v2;
        }
    }

    @Override
    public final String toString() {
        // Reports the state without forcing the initializer to run.
        return value != ModeHandler.UNINITIALIZED ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}
