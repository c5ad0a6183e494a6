/*
 * Forwards each safe inset to the wrapped DisplayCutout; equality, hash and text follow the
 * wrapped object.
 */
package unnamed;

import android.view.DisplayCutout;

import java.util.Objects;

/**
 * Wraps the platform display cutout.
 */
public final class CutoutInfo {
    public final DisplayCutout cutout;

    public CutoutInfo(DisplayCutout cutout) {
        this.cutout = cutout;
    }

    /**
     * All four getters call the wrapped cutout, so they throw NullPointerException when it is
     * null.
     */
    public int getSafeInsetTop() {
        return cutout.getSafeInsetTop();
    }

    public int getSafeInsetBottom() {
        return cutout.getSafeInsetBottom();
    }

    public int getSafeInsetLeft() {
        return cutout.getSafeInsetLeft();
    }

    public int getSafeInsetRight() {
        return cutout.getSafeInsetRight();
    }

    @Override
    public boolean equals(Object o) {
        // Objects.equals makes two wrappers of null equal, which matches the hash of 0 for null.
        return o instanceof CutoutInfo && Objects.equals(cutout, ((CutoutInfo) o).cutout);
    }

    @Override
    public int hashCode() {
        return cutout == null ? 0 : cutout.hashCode();
    }

    @Override
    public String toString() {
        return "CutoutInfo{" + cutout + "}";
    }
}
