package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;

/**
 * One step of a shape's outline (a line or an arc), added to a path in the shape's own
 * coordinates.
 */
public abstract class BaseShape {
    /**
     * Scratch matrix of the step, so that adding it to a path allocates nothing.
     */
    public final Matrix localMatrix = new Matrix();

    /**
     * Appends the step to path, which is in the space that matrix maps the shape into.
     */
    public abstract void applyToPath(Matrix matrix, Path path);
}
