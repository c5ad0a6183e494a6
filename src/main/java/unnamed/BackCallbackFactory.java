/*
 * Builds animated back callbacks through one shared instance, after rejecting null handlers.
 */
package unnamed;

import android.window.OnBackInvokedCallback;

public final class BackCallbackFactory {

    public static final BackCallbackFactory instance = new BackCallbackFactory();

    /**
     * Each argument is checked with getClass(), so any null throws NullPointerException before the
     * callback is built.
     */
    public final OnBackInvokedCallback createOnBackInvokedCallback(Parameters onStarted, Parameters onProgress, BackHandler onInvoked, BackHandler onCancelled) {
        onStarted.getClass();
        onProgress.getClass();
        onInvoked.getClass();
        onCancelled.getClass();
        return new AnimatedBackCallback(onStarted, onProgress, onInvoked, onCancelled);
    }
}
