package unnamed;

import android.view.WindowInsets;

/**
 * Insets for API 29: gesture and tappable insets come from the platform.
 */
public class Api29WindowInsets extends CutoutWindowInsets {
    public Api29WindowInsets(WindowInsetsCompat host, WindowInsets insets) {
        super(host, insets);
    }

    @Override
    public EdgeInsets getSystemGestureInsets() {
        return EdgeInsets.fromInsets(platformInsets.getSystemGestureInsets());
    }

    @Override
    public EdgeInsets getTappableElementInsets() {
        return EdgeInsets.fromInsets(platformInsets.getTappableElementInsets());
    }

    @Override
    public EdgeInsets getWaterfallInsets() {
        return EdgeInsets.fromInsets(platformInsets.getMandatorySystemGestureInsets());
    }
}
