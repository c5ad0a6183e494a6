/*
 * Implementations map bounds to a size; CornerSize ignores the bounds.
 */
package unnamed;

import android.graphics.RectF;

/**
 * The size of a shape's corner for given bounds.
 */
public interface CornerSizeProvider {
    float getCornerSize(RectF bounds);
}
