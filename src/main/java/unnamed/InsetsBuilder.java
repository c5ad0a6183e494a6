package unnamed;

import android.os.Build;
import android.view.WindowInsets;

/**
 * Builds a WindowInsetsCompat from per-type insets. From API 29 on it fills a platform
 * WindowInsets.Builder; below that it keeps the system window insets and gives insets without
 * platform data.
 */
public class InsetsBuilder {
    public final WindowInsets.Builder platformBuilder;
    public EdgeInsets systemWindowInsets = EdgeInsets.NONE;

    public InsetsBuilder() {
        // The no-argument form starts from empty insets.
        this(new WindowInsetsCompat());
    }

    public InsetsBuilder(WindowInsetsCompat insets) {
        if (Build.VERSION.SDK_INT >= 29) {
            WindowInsets platform = insets.toWindowInsets();
            // Starts from the given insets when they have a platform form, and otherwise from an
            // empty builder.
            platformBuilder = platform != null ? new WindowInsets.Builder(platform) : new WindowInsets.Builder();
        } else {
            platformBuilder = null;
        }
        // The starting value comes from the visible insets of the source.
        systemWindowInsets = insets.impl.getVisibleInsets();
    }

    /**
     * Sets the system window insets.
     */
    public InsetsBuilder setInsets(EdgeInsets insets) {
        systemWindowInsets = insets;
        // Below API 29 only the field changes.
        if (platformBuilder != null) {
            platformBuilder.setSystemWindowInsets(insets.toPlatformInsets());
        }
        return this;
    }

    /**
     * Sets the insets of every type in the mask. Before API 30 the status and navigation bars make
     * up the system window insets, and the gesture and tappable types have their own setters.
     */
    public InsetsBuilder setInset(int type, EdgeInsets insets) {
        if ((type & 3) != 0) {
            EdgeInsets current = systemWindowInsets;
            // Bit 1 sets only the top edge and bit 2 sets left, right and bottom; the other edges
            // keep their values. Type 1 with a top of 24 leaves the current left, right and bottom
            // in place.
            EdgeInsets merged = EdgeInsets.of(
                    (type & 2) != 0 ? insets.left : current.left,
                    (type & 1) != 0 ? insets.top : current.top,
                    (type & 2) != 0 ? insets.right : current.right,
                    (type & 2) != 0 ? insets.bottom : current.bottom);
            setInsets(merged);
        }
        if (platformBuilder != null) {
            // Types 16, 32 and 64 reach only the platform builder, so they have no effect below
            // API 29.
            if ((type & 16) != 0) {
                platformBuilder.setSystemGestureInsets(insets.toPlatformInsets());
            }
            if ((type & 32) != 0) {
                platformBuilder.setMandatorySystemGestureInsets(insets.toPlatformInsets());
            }
            if ((type & 64) != 0) {
                platformBuilder.setTappableElementInsets(insets.toPlatformInsets());
            }
        }
        return this;
    }

    public WindowInsetsCompat build() {
        if (platformBuilder != null) {
            return WindowInsetsCompat.toWindowInsetsCompat(platformBuilder.build(), null);
        }
        return new WindowInsetsCompat();
    }
}
