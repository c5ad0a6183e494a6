/*
 * Returns a view's root window insets as a WindowInsetsCompat, or null when the view has none,
 * such as before it is attached.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

public abstract class WindowInsetsUtil {
    public static WindowInsetsCompat getWindowInsetsCompat(View view) {
        WindowInsets rootWindowInsets = view.getRootWindowInsets();
        if (rootWindowInsets == null) return null;
        WindowInsetsCompat insets = WindowInsetsCompat.toWindowInsetsCompat(rootWindowInsets, null);
        InsetsCompat impl = insets.impl;
        // Before returning, the impl is linked to the wrapper, given the root view, and then
        // cleared.
        impl.setImpl(insets);
        View rootView = view.getRootView();
        impl.attachView(rootView);
        impl.detachView(rootView);
        impl.clearState();
        return insets;
    }
}
