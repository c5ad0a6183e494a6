/*
 * Animatable property over one slot of an AnimatedTarget's cornerValues array, read and written
 * through the AppUtils accessor methods. Writing a new value also recomputes a corner inset on the
 * progress view behind the target's dispatcher, then redraws the target.
 */
package unnamed;

import android.graphics.RectF;

public final class IndexedValueHandler extends AppUtils {
    /**
     * Position within cornerValues; the setter also reads slots 0 to 3, so the array needs at
     * least four entries.
     */
    public final int index;

    public IndexedValueHandler(int index) {
        this.index = index;
    }

    @Override // unnamed.AppUtils
    public final float getCurrentValue(AnimatedTarget animatedTarget) {
        float[] values = animatedTarget.cornerValues;
        // An absent array reads as 0.
        return values != null ? values[this.index] : 0.0f;
    }

    @Override // unnamed.AppUtils
    public final void setCurrentValue(AnimatedTarget animatedTarget, float value) {
        float[] values = animatedTarget.cornerValues;
        if (values != null) {
            int i = this.index;
            // An equal value returns early without a redraw.
            if (values[i] != value) {
                values[i] = value;
                DispatchingCallback multiCallbackDispatcher = animatedTarget.dispatcher;
                if (multiCallbackDispatcher != null) {
                    float size;
                    if (values != null) {
                        // Values 2, 4, 10 and 20 in slots 0 to 3 give (20 + 10 - 4 - 2) / 2 = 12,
                        // and the inset below becomes (int) 1.32 = 1.
                        size = (values[3] + values[2] - values[1] - values[0]) / 2.0f;
                    } else {
                        RectF bounds = animatedTarget.getBoundsF();
                        ColorSpecResult spec = animatedTarget.drawableState.shapeModel.build();
                        float topLeft = spec.topLeftSize.getCornerSize(bounds);
                        size = (animatedTarget.drawableState.shapeModel.build().bottomLeftSize.getCornerSize(bounds) + topLeft
                                - animatedTarget.drawableState.shapeModel.build().bottomRightSize.getCornerSize(bounds)
                                - animatedTarget.drawableState.shapeModel.build().topRightSize.getCornerSize(bounds)) / 2.0f;
                    }
                    ProgressImpl progressImpl = (ProgressImpl) multiCallbackDispatcher.target;
                    int inset = (int) (size * 0.11f);
                    // Bounds are refreshed and the view invalidated only when the truncated inset
                    // changes.
                    if (progressImpl.cornerInset != inset) {
                        progressImpl.cornerInset = inset;
                        progressImpl.refreshBounds();
                        progressImpl.invalidate();
                    }
                }
                animatedTarget.invalidateSelf();
            }
        }
    }
}
