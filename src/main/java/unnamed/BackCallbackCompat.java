/*
 * Stateless singleton that bridges back handling to the platform OnBackInvokedDispatcher, taking
 * loosely typed arguments and casting them.
 */
package unnamed;

import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

public final class BackCallbackCompat {
    public static final BackCallbackCompat INSTANCE = new BackCallbackCompat();

    public final OnBackInvokedCallback createCallback(BackHandler callback) {
        // Wraps the handler in a BackCallbackAdapter built with byte 2.
        return new BackCallbackAdapter(callback, (byte)2);
    }

    /**
     * The arguments must be an OnBackInvokedDispatcher and an OnBackInvokedCallback, or the casts
     * throw ClassCastException.
     */
    public final void registerCallback(Object dispatcher, int priority, Object callback) {
        ((OnBackInvokedDispatcher) dispatcher).registerOnBackInvokedCallback(priority, (OnBackInvokedCallback) callback);
    }

    public final void unregisterCallback(Object dispatcher, Object callback) {
        ((OnBackInvokedDispatcher) dispatcher).unregisterOnBackInvokedCallback((OnBackInvokedCallback) callback);
    }
}
