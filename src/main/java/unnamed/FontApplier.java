/*
 * Sets a paint's typeface, style, size and letter spacing from the three public fields, and fakes
 * on the paint any bold or italic that the created typeface cannot render.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

/**
 * A text appearance: applies its style, size and letter spacing with a typeface to a paint.
 */
public final class FontApplier {
    public int textStyle;
    public float textSize;
    public float letterSpacing;

    /**
     * Bold or italic that the typeface lacks is faked on the paint.
     */
    public void apply(Context context, TextPaint paint, Typeface typeface) {
        Typeface styled = Typeface.create(typeface, textStyle);
        paint.setTypeface(styled);
        // These are the style bits that were asked for but are absent from the result. Style 3
        // (bold italic) on a typeface that only comes as italic (2) leaves 1, so bold is faked and
        // no skew is set.
        int missing = textStyle & ~styled.getStyle();
        paint.setFakeBoldText((missing & Typeface.BOLD) != 0);
        paint.setTextSkewX((missing & Typeface.ITALIC) != 0 ? -0.25f : 0.0f);
        // A size of zero or below leaves the paint's current size unchanged.
        if (textSize > 0) {
            paint.setTextSize(textSize);
        }
        paint.setLetterSpacing(letterSpacing);
    }
}
