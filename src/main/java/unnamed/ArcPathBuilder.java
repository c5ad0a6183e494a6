/*
 * Adds a quarter-circle arc to the camera's path and leaves the path's current point at the arc's
 * end. The arc starts at 180 degrees and sweeps 90, inside a square whose side is twice the scaled
 * radius.
 */
package unnamed;

public final class ArcPathBuilder extends AppUtils {
    @Override
    public final void setOrientation(MapCamera mapCamera, float interpolation, float radius) {
        mapCamera.setArcBounds(radius * interpolation, 180.0f, 90.0f);
        float diameter = radius * interpolation * 2.0f;
        ArcShape arcShape = new ArcShape(0.0f, 0.0f, diameter, diameter);
        arcShape.startAngle = 180.0f;
        arcShape.sweepAngle = 90.0f;
        mapCamera.shapes.add(arcShape);
        ArcCommand arcCommand = new ArcCommand(arcShape);
        mapCamera.setRotation(180.0f);
        mapCamera.commands.add(arcCommand);
        mapCamera.angle = 270.0f;
        // The end point is the circle's point at 270 degrees. With radius 10 and interpolation
        // 0.5, the diameter is 10 and center and halfSize are both 5, so pathX is about 5 and
        // pathY about 0.
        float center = (0.0f + diameter) * 0.5f;
        float halfSize = (diameter - 0.0f) / 2.0f;
        mapCamera.pathX = (((float) Math.cos(Math.toRadians(270.0d))) * halfSize) + center;
        mapCamera.pathY = (halfSize * ((float) Math.sin(Math.toRadians(270.0d)))) + center;
    }
}
