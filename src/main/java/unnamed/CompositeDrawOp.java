/*
 * Groups child draw operations and draws them in list order. Each child receives this operation's
 * own matrix rather than the matrix passed in, while the shadow paints, clip flag and canvas pass
 * through unchanged.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;

import java.util.ArrayList;

public final class CompositeDrawOp extends DrawOperation {
    public final ArrayList children;
    public final Matrix matrix;

    /**
     * The list is kept as given, and every element must be a DrawOperation or draw throws
     * ClassCastException.
     */
    public CompositeDrawOp(ArrayList list, Matrix matrix) {
        super();
        children = list;
        this.matrix = matrix;
    }

    @Override // unnamed.DrawOperation
    public final void draw(Matrix matrix, ShadowPaints shadowPaints, int clipToBounds, Canvas canvas) {
        int size = children.size();
        for (int i = 0; i < size; i++) {
            Object child = children.get(i);
            ((DrawOperation) child).draw(this.matrix, shadowPaints, clipToBounds, canvas);
        }
    }
}
