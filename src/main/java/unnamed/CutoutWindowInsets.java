/*
 * Window insets that add display-cutout support on top of the stable-insets layer, reading the
 * cutout straight from the wrapped platform insets. Consuming the cutout wraps the platform result
 * in a new compat object. Equality compares the platform insets, the cutout cache and the extra
 * insets. The hash uses only the platform insets, which stays consistent with equals.
 */
package unnamed;

import android.view.DisplayCutout;
import android.view.WindowInsets;

import java.util.Objects;

public class CutoutWindowInsets extends StableInsetsWindowInsets {
    public CutoutWindowInsets(WindowInsetsCompat windowInsetsCompat, WindowInsets windowInsets) {
        super(windowInsetsCompat, windowInsets);
    }

    @Override
    public WindowInsetsCompat consumeCutout() {
        return WindowInsetsCompat.toWindowInsetsCompat(this.platformInsets.consumeDisplayCutout(), null);
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof CutoutWindowInsets)) {
            return false;
        }
        CutoutWindowInsets cutoutWindowInsets = (CutoutWindowInsets) object;
        return Objects.equals(this.platformInsets, cutoutWindowInsets.platformInsets)
                && Objects.equals(this.cutoutCache, cutoutWindowInsets.cutoutCache)
                && WindowInsetsCompatBase.insetsEqual(this.extraInsets, cutoutWindowInsets.extraInsets);
    }

    @Override
    public CutoutInfo getDisplayCutout() {
        DisplayCutout displayCutout = this.platformInsets.getDisplayCutout();
        // Returns null when the platform reports no cutout for this window.
        return displayCutout == null ? null : new CutoutInfo(displayCutout);
    }

    @Override
    public int hashCode() {
        // Objects that are equal share equal platform insets, so hashing only this field never
        // breaks the equals contract.
        return this.platformInsets.hashCode();
    }
}
