/*
 * MaterialButton that shifts its content by changing its start and end padding. refreshBounds
 * captures the padding once, then adds cornerInset at the start and takes it from the end. flush
 * applies that shift and redraws.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.button.MaterialButton;

/**
 * A button whose content is shifted towards its end by cornerInset pixels, so that it looks
 * centred between unequal corners.
 */
public class ProgressImpl extends MaterialButton {
    public int cornerInset;
    /**
     * -1 marks that the base padding has not been captured yet.
     */
    private int basePaddingStart = -1;
    private int basePaddingEnd;

    public ProgressImpl(Context context) {
        super(context);
    }

    public ProgressImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Moves the content by cornerInset from the padding that the button had at first.
     */
    public final void refreshBounds() {
        if (this.basePaddingStart < 0) {
            this.basePaddingStart = getPaddingStart();
            this.basePaddingEnd = getPaddingEnd();
        }
        // Always computed from the captured base, so repeated calls do not add up; for example,
        // start 16 and end 16 with cornerInset 4 give 20 and 12.
        setPaddingRelative(this.basePaddingStart + this.cornerInset, getPaddingTop(), this.basePaddingEnd - this.cornerInset, getPaddingBottom());
    }

    /**
     * Applies the current inset and redraws; posted to run once the button is laid out.
     */
    public final void flush() {
        refreshBounds();
        invalidate();
    }
}
