/*
 * getCornerSize ignores the bounds and returns the stored size; equals and hashCode both depend on
 * that size alone.
 */
package unnamed;

import android.graphics.RectF;

/**
 * A corner size fixed in pixels, whatever the bounds.
 */
public final class CornerSize implements CornerSizeProvider {
    public final float size;

    public CornerSize(float size) {
        this.size = size;
    }

    @Override
    public float getCornerSize(RectF bounds) {
        return size;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CornerSize && ((CornerSize) o).size == size;
    }

    @Override
    public int hashCode() {
        return Float.floatToIntBits(size);
    }
}
