/*
 * Adds an arc bounded by the shape's rectangle to a path, drawing it in untransformed coordinates
 * by undoing the given matrix first and reapplying it afterwards.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

public final class ArcShape extends BaseShape {

    public static final RectF scratchRect = new RectF();
    public final float left, top, right, bottom;
    public float startAngle, sweepAngle;

    public ArcShape(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public final void applyToPath(Matrix localMatrix, Path dst) {
        Matrix effectiveMatrix = this.localMatrix;
        // The inherited field, not the parameter, receives the inverse, and it is overwritten on
        // each call.
        localMatrix.invert(effectiveMatrix);
        dst.transform(effectiveMatrix);
        scratchRect.set(left, top, right, bottom);
        dst.arcTo(scratchRect, startAngle, sweepAngle, false);
        dst.transform(localMatrix);
    }

}
