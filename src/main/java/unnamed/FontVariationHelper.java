/*
 * Static helpers that set a TextPaint's font variation settings string, or clear it by passing
 * null.
 */
package unnamed;

import android.text.TextPaint;

public abstract class FontVariationHelper {
    public static void resetFontVariation(TextPaint paint) {
        paint.setFontVariationSettings(null);
    }

    public static void setFontVariation(TextPaint paint, String s) {
        paint.setFontVariationSettings(s);
    }
}
