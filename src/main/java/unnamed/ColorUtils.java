/*
 * Static colour helpers that convert XYZ coordinates to a packed sRGB int, composite one ARGB
 * colour over another, and replace a colour's alpha byte.
 */
package unnamed;

import android.graphics.Color;

public abstract class ColorUtils {
    public static final int NONE = 0;

    // XYZ to RGB 색상 공간 변환
    public static int xyzToRgb(double x, double y, double z) {
        // The matrix maps XYZ on a 0–100 scale to linear RGB, and dividing by 100 brings each
        // channel to 0–1; for example x=95.047, y=100, z=108.883 gives r ≈ 3.2406·95.047 −
        // 1.5372·100 − 0.4986·108.883 ≈ 1.0.
        double r = ((x * 3.2406d) + (y * -1.5372d) + (z * -0.4986d)) / 100.0d;
        double g = ((x * -0.9689d) + (y * 1.8758d) + (z * 0.0415d)) / 100.0d;
        double b = ((x * 0.0557d) + (y * -0.204d) + (z * 1.057d)) / 100.0d;
        // Gamma encoding uses 1.055·v^(1/2.4) − 0.055 above 0.0031308 and a straight 12.92 slope
        // below it, so 1.0 stays 1.0 and becomes 255.
        double r1 = r > 0.0031308d ? (Math.pow(r, 0.4166666666666667d) * 1.055d) - 0.055d : r * 12.92d;
        double b1 = b > 0.0031308d ? (Math.pow(b, 0.4166666666666667d) * 1.055d) - 0.055d : b * 12.92d;
        double g1 = g > 0.0031308d ? (Math.pow(g, 0.4166666666666667d) * 1.055d) - 0.055d : g * 12.92d;
        int redRounded = (int) Math.round(r1 * 255.0d);
        // Each channel is clamped to 0–255 after rounding, so out-of-gamut input saturates instead
        // of wrapping into other bits.
        int redValue = redRounded < 0 ? 0 : Math.min(redRounded, 255);
        int greenRounded = (int) Math.round(g1 * 255.0d);
        int greenValue = greenRounded < 0 ? 0 : Math.min(greenRounded, 255);
        int blueRounded = (int) Math.round(b1 * 255.0d);
        return Color.rgb(redValue, greenValue, blueRounded < 0 ? 0 : Math.min(blueRounded, 255));
    }

    public static int compositeColors(int foreground, int background) {
        int alpha1 = Color.alpha(background);
        int alpha2 = Color.alpha(foreground);
        // Combined alpha is 255 minus the product of both transparencies; 128 over 128 gives 255 −
        // 127·127/255 = 255 − 63 = 192 with integer division.
        int a = 255 - (((255 - alpha2) * (255 - alpha1)) / 255);
        return Color.argb(a,
                blendChannel(Color.red(foreground), alpha2, Color.red(background), alpha1, a),
                blendChannel(Color.green(foreground), alpha2, Color.green(background), alpha1, a),
                blendChannel(Color.blue(foreground), alpha2, Color.blue(background), alpha1, a));
    }

    public static int blendChannel(int foreground, int foregroundAlpha, int background, int backgroundAlpha, int outputAlpha) {
        // Output alpha is 0 only when both inputs are fully transparent, and returning 0 avoids a
        // division by zero.
        if (outputAlpha == 0) {
            return 0;
        }
        // The foreground is weighted by its alpha, the background by its alpha and the
        // foreground's transparency, and the sum is then divided by the output alpha.
        return ((((foreground * 255) * foregroundAlpha) + (((background * backgroundAlpha) * (255 - foregroundAlpha)))) / 255) / outputAlpha;
    }

    public static int withAlpha(int color, int alpha) {
        if (alpha >= 0 && alpha <= 255) {
            // Keeps the low 24 RGB bits and puts alpha in the top byte.
            return (color & 16777215) | (alpha << 24);
        }
        // Out-of-range alpha goes to the precondition helper; the 0 below is returned only if that
        // call comes back.
        Preconditions.throwIllegalArgumentMessage("alpha must be between 0 and 255.");
        return 0;
    }
}
