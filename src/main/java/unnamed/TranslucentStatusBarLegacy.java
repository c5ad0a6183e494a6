/*
 * Only passes the window to SystemBarController and overrides nothing, so the base behavior
 * applies.
 */
package unnamed;

import android.view.Window;

/**
 * System bar control below API 26, where the navigation bar has no light look.
 */
public final class TranslucentStatusBarLegacy extends SystemBarController {
    public TranslucentStatusBarLegacy(Window window) {
        super(window);
    }
}
