package unnamed;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.sidesheet.SideSheetBehavior;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

// Mode 0 drives a BottomSheetBehavior, any other mode a SideSheetBehavior
public final class SheetCallbackAdapter extends BaseCallback {
    /**
     * Picks the cast used for sheet in every callback. sheet must be a BottomSheetBehavior for
     * mode 0 and a SideSheetBehavior otherwise, or the first callback throws ClassCastException.
     */
    public final byte mode;
    public final CoordinatorLayout.Behavior sheet;

    public SheetCallbackAdapter(CoordinatorLayout.Behavior sheet, byte mode) {
        this.mode = mode;
        this.sheet = sheet;
    }

    @Override
    public final void onStateChanged(int i) {
        // Only state 1 is acted on, and only when the behavior's flag is set. Every other state
        // returns with no effect.
        byte mode = this.mode;
        CoordinatorLayout.Behavior behaviorBase = this.sheet;
        switch (mode) {
            case 0:
                if (i == 1) {
                    BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) behaviorBase;
                    if (bottomSheetBehavior.L) {
                        bottomSheetBehavior.F(1);
                        return;
                    }
                    return;
                }
                return;
            default:
                if (i == 1) {
                    SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) behaviorBase;
                    if (sideSheetBehavior.g) {
                        sideSheetBehavior.r(1);
                        return;
                    }
                    return;
                }
                return;
        }
    }

    @Override
    public final void onViewPositionChanged(View view, int left, int top) {
        byte mode = this.mode;
        CoordinatorLayout.Behavior behaviorBase = this.sheet;
        switch (mode) {
            case 0:
                ((BottomSheetBehavior) behaviorBase).v(top);
                return;
            default:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) behaviorBase;
                Reference linkedViewRef = sideSheetBehavior.q;
                // The linked view is held weakly. An unset or cleared reference skips the margin
                // update, but callbacks are still checked.
                View linkedView = linkedViewRef != null ? (View) linkedViewRef.get() : null;
                if (linkedView != null) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) linkedView.getLayoutParams();
                    if (marginLayoutParams != null) {
                        sideSheetBehavior.a.d0(marginLayoutParams, view.getLeft(), view.getRight());
                        linkedView.setLayoutParams(marginLayoutParams);
                    }
                }
                // With no callbacks registered, a.g(left) is not called.
                Set callbacks = sideSheetBehavior.u;
                if (callbacks.isEmpty()) {
                    return;
                }
                sideSheetBehavior.a.g(left);
                Iterator it = callbacks.iterator();
                if (!it.hasNext()) {
                    return;
                }
                it.next().getClass();
                TypeChecks.throwClassCast();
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
            // (yVelocity below 0) on a sheet with b set ends at 3.
            case 0: {
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) behaviorBase;
                // Screen y grows downward, so a negative yVelocity is an upward fling. In that
                // case b false moves to 6 only when top is below F.
                if (!(yVelocity < 0.0f)) {
                    if (bottomSheetBehavior.J && bottomSheetBehavior.G(view, yVelocity)) {
                        if (!(Math.abs(xVelocity) < Math.abs(yVelocity)) || !(yVelocity > bottomSheetBehavior.d)) {
                            int top = view.getTop();
                            int parentHeight = bottomSheetBehavior.X;
                            // The threshold is the midpoint of y() and X. For example, y() 100 and
                            // X 1000 give 550, so a release at top 600 goes to 5.
                            if (top <= (bottomSheetBehavior.y() + parentHeight) / 2) {
                                if (!bottomSheetBehavior.b && Math.abs(view.getTop() - bottomSheetBehavior.y())
                                        >= Math.abs(view.getTop() - bottomSheetBehavior.F)) {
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
                        if (!bottomSheetBehavior.b && Math.abs((top = view.getTop()) - bottomSheetBehavior.F) < Math.abs(top - bottomSheetBehavior.H)) {
                            state = 6;
                        } else {
                            state = 4;
                        }
                    } else {
                        // No usable fling: the nearest resting offset decides the state.
                        int top = view.getTop();
                        if (bottomSheetBehavior.b) {
                            if (Math.abs(top - bottomSheetBehavior.E) >= Math.abs(top - bottomSheetBehavior.H)) {
                                state = 4;
                            }
                        } else {
                            int midOffset = bottomSheetBehavior.F;
                            if (top < midOffset) {
                                if (top >= Math.abs(top - bottomSheetBehavior.H)) {
                                    state = 6;
                                }
                            } else if (Math.abs(top - midOffset) < Math.abs(top - bottomSheetBehavior.H)) {
                                state = 6;
                            } else {
                                state = 4;
                            }
                        }
                    }
                } else if (!bottomSheetBehavior.b) {
                    int top = view.getTop();
                    SystemClock.uptimeMillis();
                    if (top > bottomSheetBehavior.F) {
                        state = 6;
                    }
                }
                bottomSheetBehavior.H(view, state, true);
                return;
            }
            default: {
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) behaviorBase;
                // Side sheet: state starts at 3 and becomes 5 only in the branches below.
                if (!sideSheetBehavior.a.K(xVelocity)) {
                    if (sideSheetBehavior.a.b0(view, xVelocity)) {
                        if (sideSheetBehavior.a.N(xVelocity, yVelocity) || sideSheetBehavior.a.M(view)) {
                            state = 5;
                        }
                    } else if (xVelocity == 0.0f || !(Math.abs(xVelocity) > Math.abs(yVelocity))) {
                        int left = view.getLeft();
                        // A tie in distance goes to 5.
                        if (Math.abs(left - sideSheetBehavior.a.v()) >= Math.abs(left - sideSheetBehavior.a.x())) {
                            state = 5;
                        }
                    } else {
                        state = 5;
                    }
                }
                sideSheetBehavior.t(view, state, true);
                return;
            }
        }
    }

    @Override
    public final boolean tryCaptureView(View view, int i) {
        byte mode = this.mode;
        CoordinatorLayout.Behavior behaviorBase = this.sheet;
        boolean canCapture = true;
        switch (mode) {
            case 0:
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) behaviorBase;
                // Capture is refused outright while P is 1 or f0 is set.
                if (bottomSheetBehavior.P == 1 || bottomSheetBehavior.f0) {
                    return false;
                }
                // In state 3 with a matching pointer, a child that can still scroll up keeps the
                // gesture. Only the first entry of Z is consulted.
                if (bottomSheetBehavior.P == 3 && bottomSheetBehavior.c0 == i) {
                    boolean useChildRef = bottomSheetBehavior.e;
                    View scrollingChild = null;
                    if (useChildRef) {
                        Reference childRef = bottomSheetBehavior.e0;
                        if (childRef != null) {
                            scrollingChild = (View) childRef.get();
                        }
                    } else {
                        ArrayList childRefs = bottomSheetBehavior.Z;
                        if (!childRefs.isEmpty()) {
                            scrollingChild = (View) ((WeakReference) childRefs.get(0)).get();
                        }
                    }
                    if (scrollingChild != null && scrollingChild.canScrollVertically(-1)) {
                        return false;
                    }
                }
                SystemClock.uptimeMillis();
                Reference viewRef = bottomSheetBehavior.Y;
                // Only the view held in Y can be captured. A cleared reference refuses every view.
                if (viewRef == null || viewRef.get() != view) {
                    return false;
                }
                return true;
            default:
                if (((SideSheetBehavior) behaviorBase).h == 1) {
                    return false;
                }
                Reference sheetViewRef = ((SideSheetBehavior) behaviorBase).p;
                if (sheetViewRef == null || sheetViewRef.get() != view) {
                    canCapture = false;
                }
                return canCapture;
        }
    }

    @Override
    public final int clampViewPositionHorizontal(View view, int i) {
        switch (this.mode) {
            case 0:
                // A bottom sheet never moves sideways, so it keeps its current left.
                return view.getLeft();
            default:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.sheet;
                // The proposed left i is bounded by a.z() and a.y().
                return ParcelWriter.clampInt(i, sideSheetBehavior.a.z(), sideSheetBehavior.a.y());
        }
    }

    @Override
    public final int clampViewPositionVertical(View view, int i) {
        switch (this.mode) {
            case 0:
                // Vertical travel is bounded by y() and the drag range, which is X when J is set
                // and H otherwise.
                return ParcelWriter.clampInt(i, ((BottomSheetBehavior) this.sheet).y(), getViewVerticalDragRange());
            default:
                return view.getTop();
        }
    }

    @Override
    public int getViewHorizontalDragRange(View view) {
        switch (this.mode) {
            case 1:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.sheet;
                // Only mode 1 gets l + o. Any other nonzero mode falls to the base range here,
                // while the other callbacks still treat it as a side sheet.
                return sideSheetBehavior.l + sideSheetBehavior.o;
            default:
                return super.getViewHorizontalDragRange(view);
        }
    }

    @Override
    public int getViewVerticalDragRange() {
        switch (this.mode) {
            case 0:
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) this.sheet;
                return bottomSheetBehavior.J ? bottomSheetBehavior.X : bottomSheetBehavior.H;
            default:
                return super.getViewVerticalDragRange();
        }
    }
}
