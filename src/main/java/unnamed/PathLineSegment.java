/*
 * Path segment that adds a straight line to its point (x, y), given in the segment's own
 * coordinate space.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;

public final class PathLineSegment extends BaseShape {

    public float x;

    public float y;

    @Override
    public final void applyToPath(Matrix matrix, Path path) {
        // The path is moved into local space with the inverse of matrix, which is stored in
        // localMatrix. The line is added there, and then matrix moves the whole path back. As a
        // result, x and y are read relative to matrix.
        Matrix inverse = this.localMatrix;
        matrix.invert(inverse);
        path.transform(inverse);
        path.lineTo(this.x, this.y);
        path.transform(matrix);
    }
}
