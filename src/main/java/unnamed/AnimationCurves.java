/*
 * Maps animation progress to values: three shared cubic Bezier curves built once when the class
 * loads, a helper that interpolates only inside a sub-range of the progress and holds the end
 * values outside it, and an integer interpolation that rounds.
 */
package unnamed;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

public abstract class AnimationCurves {
    public static final CubicBezierInterpolator EMPHASIZED;
    public static final CubicBezierInterpolator EMPHASIZED_ACCELERATE;
    public static final CubicBezierInterpolator EMPHASIZED_DECCELERATE;

    static {
        new LinearInterpolator();
        EMPHASIZED = new CubicBezierInterpolator(CubicBezierInterpolator.ENTER_CURVE);
        EMPHASIZED_ACCELERATE = new CubicBezierInterpolator();
        EMPHASIZED_DECCELERATE = new CubicBezierInterpolator(CubicBezierInterpolator.EXIT_CURVE);
        new DecelerateInterpolator();
    }

    /**
     * Values at or before startFraction return startValue, and values at or after endFraction
     * return endValue; in between, the progress is rescaled to the sub-range. Example: 0 to 100
     * over 0.2..0.6 at 0.4 gives 100 * (0.2 / 0.4) = 50.
     */
    public static float interpolateClamped(float startValue, float endValue, float startFraction, float endFraction, float fraction) {
        return fraction <= startFraction ? startValue : fraction >= endFraction ? endValue : (endValue - startValue) * ((fraction - startFraction) / (endFraction - startFraction)) + startValue;
    }

    /**
     * Rounds the scaled difference before adding start. Example: start 10, end 20, fraction 0.25
     * gives Math.round(2.5f) = 3, so the result is 13.
     */
    public static int lerpInt(int start, float fraction, int end) {
        return ((int) Math.round(fraction * ((float) (end - start)))) + start;
    }
}
