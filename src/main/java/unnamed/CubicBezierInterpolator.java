/*
 * Each curve table is built once: for each x, table bisects the Bezier's x polynomial to find t
 * and stores the y at that t. getInterpolation then finds the two neighbouring samples and blends
 * them linearly.
 */
package unnamed;

import android.view.animation.Interpolator;

/**
 * Interpolates along a cubic Bezier easing curve, read from a table of 201 evenly spaced values.
 * ENTER_CURVE eases out slowly (fast-out-slow-in), EXIT_CURVE starts linearly and slows
 * (linear-out-slow-in); the no-argument curve speeds up to a linear end (fast-out-linear-in).
 */
public final class CubicBezierInterpolator implements Interpolator {
    public static final float[] ENTER_CURVE = table(0.4f, 0.0f, 0.2f, 1.0f);
    public static final float[] EXIT_CURVE = table(0.0f, 0.0f, 0.2f, 1.0f);
    public static final float[] ACCELERATE_CURVE = table(0.4f, 0.0f, 1.0f, 1.0f);

    public final float[] values;
    public final float stepSize;

    public CubicBezierInterpolator() {
        this(ACCELERATE_CURVE);
    }

    public CubicBezierInterpolator(float[] values) {
        this.values = values;
        this.stepSize = 1.0f / (values.length - 1);
    }

    /**
     * The curve from (0, 0) to (1, 1) with control points (x1, y1) and (x2, y2), sampled at 201
     * x positions.
     */
    public static float[] table(float x1, float y1, float x2, float y2) {
        float[] table = new float[201];
        for (int index = 0; index < table.length; index++) {
            // Sample index i stands for x = i / 200, so index 100 is x = 0.5.
            float x = index / 200.0f;
            float low = 0.0f;
            float high = 1.0f;
            float t = x;
            // Each step halves the range from low to high; 30 steps leave a width of 2^-30, finer
            // than float precision near 1.
            for (int step = 0; step < 30; step++) {
                t = (low + high) / 2.0f;
                if (bezier(t, x1, x2) < x) {
                    low = t;
                } else {
                    high = t;
                }
            }
            // The same t gives the y coordinate, using the y control values.
            table[index] = bezier(t, y1, y2);
        }
        return table;
    }

    public static float bezier(float t, float p1, float p2) {
        float inverse = 1.0f - t;
        // A start point of 0 and an end point of 1 make those terms vanish or reduce to t cubed,
        // leaving only the two control values.
        return 3.0f * inverse * inverse * t * p1 + 3.0f * inverse * t * t * p2 + t * t * t;
    }

    @Override
    public float getInterpolation(float input) {
        // Inputs outside (0, 1) are clamped to the ends of the curve.
        if (input >= 1.0f) {
            return 1.0f;
        }
        if (input <= 0.0f) {
            return 0.0f;
        }
        // Example with 201 values: input 0.5013 gives position 100 and weight (0.5013 - 0.5) /
        // 0.005 = 0.26; the clamp keeps position + 1 inside the table.
        int position = Math.min((int) (input * (values.length - 1)), values.length - 2);
        float weight = (input - position * stepSize) / stepSize;
        return values[position] + weight * (values[position + 1] - values[position]);
    }
}
