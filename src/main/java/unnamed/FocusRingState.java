/*
 * Holds the configurable settings of a focus ring drawable as a Drawable.ConstantState, so
 * drawables can share and duplicate them. The copy constructor clones another state field by
 * field, giving new bounds and state-set arrays and a rebuilt shape appearance. newDrawable
 * delegates to the wrapped drawable's own constant state, and getChangingConfigurations merges the
 * flags of both states.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.google.android.material.focus.FocusRingDrawable;

import java.util.Arrays;

/**
 * Shared state of a focus ring around a wrapped drawable. Integer.MIN_VALUE and NaN mark
 * a field as unset; null shapeAppearance and bounds mean none is set.
 */
public final class FocusRingState extends Drawable.ConstantState {
    public Drawable.ConstantState wrappedState;
    public int changingConfigs = 0;
    public boolean flagC = false;
    public int radiusX = Integer.MIN_VALUE;
    public boolean clipFlag = false;
    public int marginLeft = Integer.MIN_VALUE;
    public int marginTop = Integer.MIN_VALUE;
    public int marginRight = Integer.MIN_VALUE;
    public int marginBottom = Integer.MIN_VALUE;
    public float scaleX = Float.NaN;
    public int scaleXInt = Integer.MIN_VALUE;
    public float scaleY = Float.NaN;
    public int scaleYInt = Integer.MIN_VALUE;
    public float offsetX = Float.NaN;
    public int offsetXInt = Integer.MIN_VALUE;
    public float offsetY = Float.NaN;
    public int offsetYInt = Integer.MIN_VALUE;
    public float strokeWidth = Float.NaN;
    public int strokeWidthInt = Integer.MIN_VALUE;
    public ColorSpec shapeAppearance = null;
    public int tintColor = Integer.MIN_VALUE;
    public int tintMode = Integer.MIN_VALUE;
    public Rect bounds = null;
    public int[] stateSet = {android.R.attr.state_focused, android.R.attr.state_window_focused};

    /**
     * A null source leaves every field at its default, unset value.
     */
    public FocusRingState(FocusRingState state) {
        if (state != null) {
            // The wrapped state is shared by reference, so both copies produce drawables from it.
            this.wrappedState = state.wrappedState;
            changingConfigs = state.changingConfigs;
            flagC = state.flagC;
            radiusX = state.radiusX;
            clipFlag = state.clipFlag;
            marginLeft = state.marginLeft;
            marginTop = state.marginTop;
            marginRight = state.marginRight;
            marginBottom = state.marginBottom;
            scaleX = state.scaleX;
            scaleXInt = state.scaleXInt;
            scaleY = state.scaleY;
            scaleYInt = state.scaleYInt;
            offsetX = state.offsetX;
            offsetXInt = state.offsetXInt;
            offsetY = state.offsetY;
            offsetYInt = state.offsetYInt;
            strokeWidth = state.strokeWidth;
            strokeWidthInt = state.strokeWidthInt;
            tintColor = state.tintColor;
            tintMode = state.tintMode;

            if (state.shapeAppearance instanceof ColorSpecResult) {
                // A single shape is rebuilt through its builder, so the copy owns a separate
                // instance.
                shapeAppearance = ((ColorSpecResult) state.shapeAppearance).toBuilder().build();
            } else if (state.shapeAppearance instanceof StateListShapeAppearance) {
                // Deep-copies the state specs and per-state shapes of the source list
                StateListShapeAppearance stateList = (StateListShapeAppearance) state.shapeAppearance;
                ShapeStateData data = new ShapeStateData((byte) 4);
                int count = data.count = stateList.count;
                data.defaultValue = stateList.defaultValue;
                int[][] specs = stateList.stateSpecs;
                int[][] specsCopy = (int[][]) (data.stateSpecs = new int[specs.length][]);
                ColorSpecResult[] shapes = stateList.values;
                data.values = new ColorSpecResult[shapes.length];
                // Only the first count rows and shapes are copied; slots past count stay null, and
                // the inner spec arrays are shared with the source.
                System.arraycopy(specs, 0, specsCopy, 0, count);
                System.arraycopy(shapes, 0, (ColorSpecResult[]) data.values, 0, data.count);
                // An empty list collapses to null, which means no shape appearance is set.
                shapeAppearance = data.count != 0 ? new StateListShapeAppearance(data) : null;
            } else {
                // Other shapes, and a null one, are shared as they are.
                shapeAppearance = state.shapeAppearance;
            }

            if (state.bounds != null) {
                // Bounds get a new Rect, so resizing one state cannot move the other's.
                bounds = new Rect(state.bounds);
            }
            stateSet = Arrays.copyOf(state.stateSet, state.stateSet.length);
        }
    }

    @Override
    public final Drawable newDrawable() {
        // Passes null resources to the overload below.
        return newDrawable(null /*res*/);
    }

    // The served FocusRingDrawable is made only from its own state; this one gives the wrapped
    // drawable.
    @Override
    public final Drawable newDrawable(Resources res) {
        // Without a wrapped state no drawable can be made, and null is returned.
        return wrappedState != null ? wrappedState.newDrawable(res) : null;
    }

    @Override
    public final int getChangingConfigurations() {
        // Merges this state's flags with the wrapped one's; for example, 0x1 here and 0x4 from the
        // wrapped state give 0x5.
        return this.changingConfigs | (wrappedState != null ? wrappedState.getChangingConfigurations() : 0);
    }
}
