package unnamed;

import android.view.View;
import android.view.WindowInsets;
import android.view.animation.PathInterpolator;

import java.util.List;

/**
 * Hands the insets of each animation frame to a view tree.
 */
public final class InsetsAnimationHelper {
    /** The curve of an insets animation that shows the keyboard. */
    public static final PathInterpolator interpolator = new PathInterpolator(0.0f, 1.1f, 0.0f, 1.0f);

    /**
     * Dispatches the frame's insets to the view and its children while the animations run.
     */
    public static void applyInsets(View view, WindowInsetsCompat insets, List runningAnimations) {
        WindowInsets platform = insets.toWindowInsets();
        // Nothing is dispatched when there are no platform insets or no animation is running.
        if (platform != null && !runningAnimations.isEmpty()) {
            view.dispatchApplyWindowInsets(platform);
        }
    }
}
