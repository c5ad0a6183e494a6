/*
 * Thin wrappers over WindowInsetsController.setSystemBarsAppearance(appearance, mask); only the
 * bits in the mask change.
 */
package unnamed;

import android.view.WindowInsetsController;

public abstract class SystemBarsAppearanceHelper {
    public static void clearSystemBarsAppearance(WindowInsetsController windowInsetsController, int appearanceBehavior) {
        windowInsetsController.setSystemBarsAppearance(0, appearanceBehavior);
    }

    public static void setLightStatusBars(WindowInsetsController windowInsetsController, int appearanceBehavior) {
        // Mask 8 is APPEARANCE_LIGHT_STATUS_BARS, so passing 8 turns light status bars on and 0
        // turns them off.
        windowInsetsController.setSystemBarsAppearance(appearanceBehavior, 0x00000008);
    }

    public static void setLightNavigationBars(WindowInsetsController windowInsetsController, int appearanceBehavior) {
        // Same, with mask 16, APPEARANCE_LIGHT_NAVIGATION_BARS.
        windowInsetsController.setSystemBarsAppearance(appearanceBehavior, 0x00000010);
    }
}
