package unnamed;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.sidesheet.SideSheetBehavior;

// Mode 0 drives a BottomSheetBehavior, any other mode a SideSheetBehavior
public final class SheetCallbackAdapter extends BaseCallback {
    /**
     * Picks the cast used for sheet in every callback. sheet must be a BottomSheetBehavior for
     * mode 0 and a SideSheetBehavior otherwise, or the first callback throws ClassCastException.
     */
    public final byte mode;
    public final CoordinatorLayout.Behavior sheet;

    // The sheet view last offered for capture. The served behaviors keep their views, offsets and
    // settling to themselves, so those are worked out here from the public getters and the
    // sheet's place in its parent, and the sheet settles through setState.
    public View sheetView;

    public SheetCallbackAdapter(CoordinatorLayout.Behavior sheet, byte mode) {
        this.mode = mode;
        this.sheet = sheet;
    }

    @Override
    public final void onStateChanged(int i) {
        // Drag state 1 on a draggable sheet puts the behavior in its dragging state. The served
        // behaviors keep that setter to themselves and set the state from their own drag
        // callbacks, so nothing is done here.
    }

    @Override
    public final void onViewPositionChanged(View view, int left, int top) {
        byte mode = this.mode;
        CoordinatorLayout.Behavior behaviorBase = this.sheet;
        switch (mode) {
            case 0:
                // The served behavior tells its own callbacks of the slide.
                return;
            default:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) behaviorBase;
                View linkedView = sideSheetBehavior.getCoplanarSiblingView();
                // The coplanar sibling's margin follows the sheet's inner edge. With no sibling
                // the margin update is skipped.
                if (linkedView != null) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) linkedView.getLayoutParams();
                    if (marginLayoutParams != null) {
                        int parentWidth = ((View) view.getParent()).getWidth();
                        if (isLeftSheet(view)) {
                            if (view.getRight() >= 0) {
                                marginLayoutParams.leftMargin = view.getRight();
                            }
                        } else if (view.getLeft() <= parentWidth) {
                            marginLayoutParams.rightMargin = parentWidth - view.getLeft();
                        }
                        linkedView.setLayoutParams(marginLayoutParams);
                    }
                }
                return;
        }
    }

    @Override
    public final void onViewReleased(View view, float xVelocity, float yVelocity) {
        byte mode = this.mode;
        // Target state handed to the behavior
        int state = 3;
        CoordinatorLayout.Behavior behaviorBase = this.sheet;
        switch (mode) {
            // state stays 3 unless a branch below changes it. For example, an upward fling
            // (yVelocity below 0) on a sheet that fits its contents ends at 3.
            case 0: {
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) behaviorBase;
                boolean fitToContents = bottomSheetBehavior.isFitToContents();
                int halfExpandedOffset = halfExpandedOffset(bottomSheetBehavior, view);
                int collapsedOffset = collapsedOffset(bottomSheetBehavior, view);
                // Screen y grows downward, so a negative yVelocity is an upward fling. In that
                // case a sheet that does not fit its contents moves to 6 only when top is below
                // the half-expanded offset.
                if (!(yVelocity < 0.0f)) {
                    if (bottomSheetBehavior.isHideable() && shouldHide(bottomSheetBehavior, view, yVelocity)) {
                        if (!(Math.abs(xVelocity) < Math.abs(yVelocity)) || !(yVelocity > bottomSheetBehavior.getSignificantVelocityThreshold())) {
                            int top = view.getTop();
                            int parentHeight = parentHeight(view);
                            // The threshold is the midpoint of the expanded offset and the parent
                            // height. For example, 100 and 1000 give 550, so a release at top 600
                            // goes to 5.
                            if (top <= (bottomSheetBehavior.getExpandedOffset() + parentHeight) / 2) {
                                if (!fitToContents && Math.abs(view.getTop() - bottomSheetBehavior.getExpandedOffset())
                                        >= Math.abs(view.getTop() - halfExpandedOffset)) {
                                    state = 6;
                                }
                            } else {
                                state = 5;
                            }
                        } else {
                            state = 5;
                        }
                    } else if (yVelocity != 0.0f && !(Math.abs(xVelocity) > Math.abs(yVelocity))) {
                        int top;
                        if (!fitToContents && Math.abs((top = view.getTop()) - halfExpandedOffset) < Math.abs(top - collapsedOffset)) {
                            state = 6;
                        } else {
                            state = 4;
                        }
                    } else {
                        // No usable fling: the nearest resting offset decides the state.
                        int top = view.getTop();
                        if (fitToContents) {
                            if (Math.abs(top - fitToContentsOffset(view)) >= Math.abs(top - collapsedOffset)) {
                                state = 4;
                            }
                        } else {
                            if (top < halfExpandedOffset) {
                                if (top >= Math.abs(top - collapsedOffset)) {
                                    state = 6;
                                }
                            } else if (Math.abs(top - halfExpandedOffset) < Math.abs(top - collapsedOffset)) {
                                state = 6;
                            } else {
                                state = 4;
                            }
                        }
                    }
                } else if (!fitToContents) {
                    int top = view.getTop();
                    if (top > halfExpandedOffset) {
                        state = 6;
                    }
                }
                bottomSheetBehavior.setState(state);
                return;
            }
            default: {
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) behaviorBase;
                boolean leftSheet = isLeftSheet(view);
                int expandedOffset = sideSheetBehavior.getExpandedOffset();
                int hiddenOffset = hiddenOffset(view);
                // Side sheet: state starts at 3 and becomes 5 only in the branches below. A fling
                // away from the sheet's edge keeps it expanded.
                if (!(leftSheet ? xVelocity > 0.0f : xVelocity < 0.0f)) {
                    float projectedLeft = view.getLeft() + xVelocity * sideSheetBehavior.getHideFriction();
                    if (Math.abs(projectedLeft - expandedOffset) > 0.5f * view.getWidth()) {
                        // A fast sideways swipe, or a release nearer the hidden offset, hides it.
                        if ((Math.abs(xVelocity) > Math.abs(yVelocity) && Math.abs(xVelocity) > 500.0f)
                                || Math.abs(view.getLeft() - hiddenOffset) < Math.abs(view.getLeft() - expandedOffset)) {
                            state = 5;
                        }
                    } else if (xVelocity == 0.0f || !(Math.abs(xVelocity) > Math.abs(yVelocity))) {
                        int left = view.getLeft();
                        // A tie in distance goes to 5.
                        if (Math.abs(left - expandedOffset) >= Math.abs(left - hiddenOffset)) {
                            state = 5;
                        }
                    } else {
                        state = 5;
                    }
                }
                sideSheetBehavior.setState(state);
                return;
            }
        }
    }

    @Override
    public final boolean tryCaptureView(View view, int i) {
        byte mode = this.mode;
        CoordinatorLayout.Behavior behaviorBase = this.sheet;
        switch (mode) {
            case 0:
                // Capture is refused outright while the sheet is being dragged.
                if (((BottomSheetBehavior) behaviorBase).getState() == 1) {
                    return false;
                }
                break;
            default:
                if (((SideSheetBehavior) behaviorBase).getState() == 1) {
                    return false;
                }
                break;
        }
        // Only the view that this behavior lays out can be captured.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams) || ((CoordinatorLayout.LayoutParams) params).getBehavior() != behaviorBase) {
            return false;
        }
        this.sheetView = view;
        return true;
    }

    @Override
    public final int clampViewPositionHorizontal(View view, int i) {
        switch (this.mode) {
            case 0:
                // A bottom sheet never moves sideways, so it keeps its current left.
                return view.getLeft();
            default:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.sheet;
                // The proposed left i is bounded by the expanded and hidden offsets.
                int expandedOffset = sideSheetBehavior.getExpandedOffset();
                int hiddenOffset = hiddenOffset(view);
                return ParcelWriter.clampInt(i, Math.min(expandedOffset, hiddenOffset), Math.max(expandedOffset, hiddenOffset));
        }
    }

    @Override
    public final int clampViewPositionVertical(View view, int i) {
        switch (this.mode) {
            case 0:
                // Vertical travel is bounded by the expanded offset and the drag range, which is
                // the parent height for a hideable sheet and the collapsed offset otherwise.
                this.sheetView = view;
                return ParcelWriter.clampInt(i, ((BottomSheetBehavior) this.sheet).getExpandedOffset(), getViewVerticalDragRange());
            default:
                return view.getTop();
        }
    }

    @Override
    public int getViewHorizontalDragRange(View view) {
        switch (this.mode) {
            case 1:
                // Only mode 1 gets the sheet's width. Any other nonzero mode falls to the base
                // range here, while the other callbacks still treat it as a side sheet.
                return view.getWidth();
            default:
                return super.getViewHorizontalDragRange(view);
        }
    }

    @Override
    public int getViewVerticalDragRange() {
        switch (this.mode) {
            case 0:
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) this.sheet;
                View view = this.sheetView;
                if (view == null) {
                    return super.getViewVerticalDragRange();
                }
                return bottomSheetBehavior.isHideable() ? parentHeight(view) : collapsedOffset(bottomSheetBehavior, view);
            default:
                return super.getViewVerticalDragRange();
        }
    }

    public static int parentHeight(View view) {
        return ((View) view.getParent()).getHeight();
    }

    // Top of a sheet that fits its contents when fully expanded.
    public static int fitToContentsOffset(View view) {
        return Math.max(0, parentHeight(view) - view.getHeight());
    }

    public static int halfExpandedOffset(BottomSheetBehavior behavior, View view) {
        return (int) (parentHeight(view) * (1.0f - behavior.getHalfExpandedRatio()));
    }

    // Top of the collapsed sheet: the peek height shows, and a sheet that fits its contents
    // never collapses above its expanded top.
    public static int collapsedOffset(BottomSheetBehavior behavior, View view) {
        int offset = parentHeight(view) - Math.max(behavior.getPeekHeight(), 0);
        return behavior.isFitToContents() ? Math.max(offset, fitToContentsOffset(view)) : offset;
    }

    // A release below the collapsed offset hides the sheet when, carried on by the fling, it would
    // end more than half the peek height further down.
    public static boolean shouldHide(BottomSheetBehavior behavior, View view, float yVelocity) {
        if (behavior.getSkipCollapsed()) {
            return true;
        }
        int collapsedOffset = collapsedOffset(behavior, view);
        if (view.getTop() < collapsedOffset) {
            return false;
        }
        float newTop = view.getTop() + yVelocity * behavior.getHideFriction();
        return Math.abs(newTop - collapsedOffset) / (float) Math.max(behavior.getPeekHeight(), 1) > 0.5f;
    }

    public static boolean isLeftSheet(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        int gravity = params instanceof CoordinatorLayout.LayoutParams ? ((CoordinatorLayout.LayoutParams) params).gravity : 0;
        return (Gravity.getAbsoluteGravity(gravity, view.getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT;
    }

    // Left of the hidden side sheet: just past its edge of the parent.
    public static int hiddenOffset(View view) {
        return isLeftSheet(view) ? -view.getWidth() : ((View) view.getParent()).getWidth();
    }
}
