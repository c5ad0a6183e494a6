/*
 * Draws the soft shadow around an arc of a shape. It builds the arc's pie wedge in the shared
 * scratch path and widens the oval by the elevation. It then fills the widened pie with a radial
 * gradient in the shared shadow colours, with the wedge clipped out so only the ring outside the
 * arc is painted. draw writes into ShadowPaints' path and static colour and position arrays, so
 * two draws must not run at once.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

/**
 * The shadow of an arc: a radial gradient around the arc's oval, outside the arc.
 */
public final class ArcCommand extends DrawOperation {
    public final ArcShape arc;

    public ArcCommand(ArcShape arc) {
        this.arc = arc;
    }

    @Override
    public final void draw(Matrix matrix, ShadowPaints shadowPaints, int elevation, Canvas canvas) {
        RectF bounds = new RectF(arc.left, arc.top, arc.right, arc.bottom);
        // The wedge of the arc itself stays clear; the shadow grows outwards by the elevation.
        Path wedge = shadowPaints.path;
        wedge.rewind();
        wedge.moveTo(bounds.centerX(), bounds.centerY());
        wedge.arcTo(bounds, arc.startAngle, arc.sweepAngle);
        wedge.close();
        // A negative inset grows the rectangle by elevation on every side, so the gradient's outer
        // edge lies elevation beyond the oval.
        bounds.inset(-elevation, -elevation);
        float radius = bounds.width() / 2.0f;
        // RadialGradient needs a positive radius, so an empty or inverted oval draws nothing.
        if (radius <= 0.0f) {
            return;
        }
        int[] colors = ShadowPaints.CORNER_COLORS;
        colors[0] = 0;
        colors[1] = shadowPaints.startAlpha;
        colors[2] = shadowPaints.midAlpha;
        colors[3] = shadowPaints.endAlpha;
        float[] positions = ShadowPaints.CORNER_POSITIONS;
        // The shadow colours start where the widened oval meets the original edge. For example,
        // radius 60 and elevation 10 give a start of 1 - 10/60 ≈ 0.833 and a middle stop of 0.917.
        float start = 1.0f - (elevation / radius);
        positions[1] = start;
        positions[2] = start + ((1.0f - start) / 2.0f);
        shadowPaints.cornerPaint.setShader(new RadialGradient(bounds.centerX(), bounds.centerY(), radius, colors, positions, Shader.TileMode.CLAMP));
        canvas.save();
        canvas.concat(matrix);
        // An oval arc is drawn as a circle squeezed to the oval's height.
        canvas.scale(1.0f, bounds.height() / bounds.width());
        // Cutting the wedge out of the clip keeps the gradient off the arc itself, so it lands
        // only in the outer ring.
        canvas.clipPath(wedge, Region.Op.DIFFERENCE);
        canvas.drawPath(wedge, shadowPaints.clearPaint);
        // With useCenter true the widened oval is filled as a pie from its centre over the same
        // angles as the wedge.
        canvas.drawArc(bounds, arc.startAngle, arc.sweepAngle, true, shadowPaints.cornerPaint);
        canvas.restore();
    }
}
