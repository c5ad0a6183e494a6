package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;

/**
 * One part of a shape's shadow, drawn by hand where the platform cannot draw the shadow of the
 * outline itself.
 */
public abstract class DrawOperation {
    /**
     * Draws the part with the shadow paints; elevation is the shadow's size in pixels.
     */
    public abstract void draw(Matrix matrix, ShadowPaints shadowPaints, int elevation, Canvas canvas);
}
