/*
 * Toggles window flags and system UI flags on the controller's window.
 */
package unnamed;

import android.view.View;
import android.view.Window;

public final class TranslucentStatusBar extends SystemBarController {
    @Override
    public final void setTranslucentStatus(boolean z) {
        Window window = this.window;
        // Enabling clears one window flag, adds the sign-bit flag and sets bit 16 of the decor
        // view's visibility. Disabling only clears that bit, since -17 is the complement of 16,
        // and leaves the window flags alone.
        if (z) {
            window.clearFlags(134217728);
            window.addFlags(Integer.MIN_VALUE);
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | 16);
            return;
        }
        View decorView2 = window.getDecorView();
        decorView2.setSystemUiVisibility(decorView2.getSystemUiVisibility() & (-17));
    }

    public TranslucentStatusBar(Window window) {
        super(window);
    }
}
