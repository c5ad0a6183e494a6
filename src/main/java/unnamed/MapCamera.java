/*
 * Builds a path as straight steps in shapes and keeps shadow corner arcs in commands, tracking the
 * current end point and shadow angle. setArcBounds resets the end and both lists. After that,
 * setRotation is called before each part and lineTo for each step.
 */
package unnamed;

import java.util.ArrayList;

/**
 * The outline of a shape's corner or edge as a list of steps, with the shadow parts that go with
 * them. pathX and pathY are where the outline ends, and angle is the direction of the shadow at
 * that end.
 */
public final class MapCamera {
    public final ArrayList<BaseShape> shapes = new ArrayList<>();
    public final ArrayList<DrawOperation> commands = new ArrayList<>();
    public float pathX;
    public float pathY;
    public float angle;

    /**
     * Starts again at (0, startY) with no steps and the shadow at startAngle; sweepAngle is how far
     * the outline turns.
     */
    public final void setArcBounds(float startY, float startAngle, float sweepAngle) {
        this.pathX = 0.0f;
        this.pathY = startY;
        this.angle = startAngle;
        this.shapes.clear();
        this.commands.clear();
    }

    /**
     * Turns the shadow to startAngle before the next part. A turn of at most 180 degrees gets an
     * arc of shadow at the current end, so that the shadow has no gap at the corner.
     */
    public final void setRotation(float startAngle) {
        if (this.angle == startAngle) {
            return;
        }
        // Adding 360 before the modulo keeps the result within 0 to 359 for angles in that range.
        // From 270 to 0 gives 90; from 0 to 270 gives 270.
        float sweep = ((startAngle - this.angle) + 360.0f) % 360.0f;
        if (sweep > 180.0f) {
            // A turn of over 180 degrees returns without an arc and leaves angle as it was.
            return;
        }
        // The arc has zero size and sits at the current end.
        ArcShape corner = new ArcShape(this.pathX, this.pathY, this.pathX, this.pathY);
        corner.startAngle = this.angle;
        corner.sweepAngle = sweep;
        this.commands.add(new ArcCommand(corner));
        this.angle = startAngle;
    }

    /**
     * A straight step to (x, y), which becomes the end; a line adds no shadow part.
     */
    public final void lineTo(float x, float y) {
        PathLineSegment line = new PathLineSegment();
        line.x = x;
        line.y = y;
        this.shapes.add(line);
        this.pathX = x;
        this.pathY = y;
    }
}
