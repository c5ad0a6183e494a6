/*
 * Adds nothing beyond a constructor; windows on API 35 get the API 30 behavior unchanged.
 */
package unnamed;

import android.view.Window;

/**
 * System bar control from API 35.
 */
public final class TranslucentStatusBarApi35 extends TranslucentStatusBarApi30 {
    public TranslucentStatusBarApi35(Window window) {
        super(window);
    }
}
