/*
 * Holds the inputs for text layout: a paint, a text direction, a line break strategy and a
 * hyphenation frequency. One constructor takes these directly and the other copies them out of a
 * PrecomputedText.Params. Equality compares the paint's text attributes one by one rather than the
 * paint object itself. hashCode and toString read the same paint attributes, so their results
 * follow later changes to the paint.
 */
package unnamed;

import android.os.Build;
import android.text.PrecomputedText;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.text.TextUtils;

import java.util.Objects;

public final class TextLayoutParams {

    public final TextPaint textPaint;
    public final TextDirectionHeuristic textDirection;
    public final int breakStrategy;
    public final int hyphenationFrequency;

    public TextLayoutParams(TextPaint textPaint,
            TextDirectionHeuristic textDirection, int breakStrategy,
            int hyphenationFrequency) {
        if (Build.VERSION.SDK_INT >= 29) {
            new PrecomputedText.Params.Builder(textPaint)
                    .setBreakStrategy(breakStrategy)
                    .setHyphenationFrequency(hyphenationFrequency)
                    .setTextDirection(textDirection)
                    .build();
        }
        this.textPaint = textPaint;
        this.textDirection = textDirection;
        this.breakStrategy = breakStrategy;
        this.hyphenationFrequency = hyphenationFrequency;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof TextLayoutParams)) {
            return false;
        }
        TextLayoutParams p = (TextLayoutParams) o;
        // The two int fields are compared first, so unequal objects often return early before any
        // paint getters run.
        if (this.breakStrategy != p.breakStrategy || this.hyphenationFrequency != p.hyphenationFrequency) {
            return false;
        }
        TextPaint lp = this.textPaint;
        TextPaint rp = p.textPaint;
        // Size, scale, skew, letter spacing and flags must match exactly as floats and ints.
        // TextUtils.equals treats two null font feature strings as equal.
        if (lp.getTextSize() != rp.getTextSize() || lp.getTextScaleX() != rp.getTextScaleX() || lp.getTextSkewX() != rp.getTextSkewX() || lp.getLetterSpacing() != rp.getLetterSpacing() || !TextUtils.equals(lp.getFontFeatureSettings(), rp.getFontFeatureSettings()) || lp.getFlags() != rp.getFlags()) {
            return false;
        }
        // The paints' locale lists must also be equal.
        if (!lp.getTextLocales().equals(rp.getTextLocales())) {
            return false;
        }
        // A null typeface matches only another null typeface.
        if (lp.getTypeface() == null) {
            if (rp.getTypeface() != null) {
                return false;
            }
        } else if (!lp.getTypeface().equals(rp.getTypeface())) {
            return false;
        }
        // Text direction is compared by reference, not by equals.
        if (this.textDirection == p.textDirection) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        TextPaint paint = this.textPaint;
        // Objects.hash mixes the paint attributes, the elegant-height flag, the text direction and
        // both int settings into one value.
        return Objects.hash(new Object[]{Float.valueOf(paint.getTextSize()), Float.valueOf(paint.getTextScaleX()), Float.valueOf(paint.getTextSkewX()), Float.valueOf(paint.getLetterSpacing()), Integer.valueOf(paint.getFlags()), paint.getTextLocales(), paint.getTypeface(), Boolean.valueOf(paint.isElegantTextHeight()), this.textDirection, Integer.valueOf(this.breakStrategy), Integer.valueOf(this.hyphenationFrequency)});
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("{");
        builder.append("textSize=" + this.textPaint.getTextSize());
        builder.append(", textScaleX=" + this.textPaint.getTextScaleX());
        builder.append(", textSkewX=" + this.textPaint.getTextSkewX());
        builder.append(", letterSpacing=" + this.textPaint.getLetterSpacing());
        builder.append(", elegantTextHeight=" + this.textPaint.isElegantTextHeight());
        builder.append(", textLocale=" + this.textPaint.getTextLocales());
        builder.append(", typeface=" + this.textPaint.getTypeface());
        // Font variation settings are read only on API 26 and above.
        if (Build.VERSION.SDK_INT >= 26) {
            builder.append(", variationSettings=" + this.textPaint.getFontVariationSettings());
        }
        builder.append(", textDir=" + this.textDirection);
        builder.append(", breakStrategy=" + this.breakStrategy);
        builder.append(", hyphenationFrequency=" + this.hyphenationFrequency);
        builder.append("}");
        return builder.toString();
    }

    /**
     * Copies all four values from an existing Params.
     */
    public TextLayoutParams(PrecomputedText.Params params) {
        this.textPaint = params.getTextPaint();
        this.textDirection = params.getTextDirection();
        this.breakStrategy = params.getBreakStrategy();
        this.hyphenationFrequency = params.getHyphenationFrequency();
    }
}
