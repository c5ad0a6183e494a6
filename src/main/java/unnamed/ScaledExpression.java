/*
 * Offsets another corner size by a fixed delta and clamps the result at zero, comparing by base
 * provider and delta.
 */
package unnamed;

import android.graphics.RectF;

import java.util.Arrays;

public final class ScaledExpression implements CornerSizeProvider {
    public final CornerSizeProvider cornerSize;
    public final float delta;

    public ScaledExpression(float delta, CornerSizeProvider cornerSize) {
        // Nested instances are flattened into one delta over the innermost provider, e.g. delta 2
        // around (delta 3 around p) becomes delta 5 around p, so evaluation does one addition.
        while (cornerSize instanceof ScaledExpression) {
            CornerSizeProvider next = ((ScaledExpression) cornerSize).cornerSize;
            float nextDelta = ((ScaledExpression) cornerSize).delta;
            cornerSize = next;
            delta += nextDelta;
        }
        this.cornerSize = cornerSize;
        this.delta = delta;
    }

    @Override
    public final float getCornerSize(RectF rectF) {
        // Clamped after adding, e.g. base 4 with delta -6 gives 0, not -2.
        return Math.max(0.0f, this.cornerSize.getCornerSize(rectF) + this.delta);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof ScaledExpression) {
            ScaledExpression that = (ScaledExpression) obj;
            return this.cornerSize.equals(that.cornerSize) && this.delta == that.delta;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        Object[] objArr = new Object[2];
        objArr[0] = this.cornerSize;
        objArr[1] = Float.valueOf(this.delta);
        return Arrays.hashCode(objArr);
    }
}
