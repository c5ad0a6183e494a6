/*
 * Subclasses BaseSmoothScroller with fixed answers: both clamp methods return 0 for any view, and
 * getEdgePosition returns null for every direction.
 */
package unnamed;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;

public final class HorizontalDragCallback extends BaseSmoothScroller {
	@Override
	public final int clampViewPositionHorizontal(View view, int child) {
		return 0;
	}
	
	@Override
	public final PointF getEdgePosition(int direction) {
		return null;
	}

	@Override
	public final int clampViewPositionVertical(View view, int top) {
		return 0;
	}

	public HorizontalDragCallback(Context ctx) {
		super(ctx);
	}

}
