/*
 * Switches the window's navigation bar between the light and default looks through the insets
 * controller. When light is requested, it also sets the older decor view flag for a light
 * navigation bar.
 */
package unnamed;

import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;

/**
 * System bar control from API 30, through the window's insets controller.
 */
public class TranslucentStatusBarApi30 extends SystemBarController {
    public TranslucentStatusBarApi30(Window window) {
        super(window);
    }

    @Override
    public void setTranslucentStatus(boolean light) {
        WindowInsetsController controller = window.getInsetsController();
        // A window without an insets controller is left unchanged.
        if (controller == null) {
            return;
        }
        if (light) {
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }
        // The mask limits the change to the light navigation bar bit, so other appearance bits
        // stay as they are.
        controller.setSystemBarsAppearance(light ? WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS : 0,
                WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
    }
}
