/*
 * Throws IllegalStateException when the calling thread has no Looper, such as a plain worker
 * thread that never prepared one.
 */
package unnamed;

import android.os.Looper;

/**
 * Thread checks for handler callbacks.
 */
public final class ThreadChecks {
    /**
     * Fails unless the calling thread runs a looper.
     */
    public static void check() {
        if (Looper.myLooper() == null) {
            throw new IllegalStateException("Must be called on a looper thread.");
        }
    }
}
