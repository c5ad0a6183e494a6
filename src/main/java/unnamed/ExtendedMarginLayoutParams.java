/*
 * Margin layout parameters that also carry a gravity, which defaults to Gravity.NO_GRAVITY, and an
 * edge flag byte.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;

public final class ExtendedMarginLayoutParams extends ViewGroup.MarginLayoutParams {
    public byte edgeFlag;
    public int gravity = Gravity.NO_GRAVITY;

    public ExtendedMarginLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }

    public ExtendedMarginLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtendedMarginLayoutParams(int width, int height) {
        super(width, height);
    }

    /**
     * Only this copy constructor keeps the source's gravity. edgeFlag still starts at zero, and
     * the generic LayoutParams form resets gravity to NO_GRAVITY.
     */
    public ExtendedMarginLayoutParams(ExtendedMarginLayoutParams source) {
        super(source);
        this.gravity = source.gravity;
    }
}
