package unnamed;

import android.view.View;
import android.view.ViewParent;

import com.google.android.material.sidesheet.SideSheetBehavior;

import java.lang.ref.Reference;

/**
 * Accessibility action that asks the side sheet behavior to move to targetState.
 */
public final class SideSheetStateListener implements AccessibilityActionCallback {
    public final byte targetState;
    public final SideSheetBehavior sheetBehavior;

    public SideSheetStateListener(SideSheetBehavior behavior, int state) {
        this.sheetBehavior = behavior;
        this.targetState = (byte) state;
    }

    @Override
    public final boolean performAction(View view) {
        byte b = this.targetState;
        // Dragging (1) and settling (2) are transient states and are rejected with
        // IllegalArgumentException.
        if (b == 1 || b == 2) {
            StringBuilder sb = new StringBuilder("STATE_");
            sb.append(b == 1 ? "DRAGGING" : "SETTLING");
            sb.append(" should not be set externally.");
            throw new IllegalArgumentException(sb.toString());
        }
        SideSheetBehavior behavior = this.sheetBehavior;
        Reference reference = behavior.p;
        // Without a live child view, the state is passed on at once with no deferral.
        if (reference == null || reference.get() == null) {
            behavior.r(b);
            return true;
        }
        View child = (View) behavior.p.get();
        DeferredActionRunnable deferredActionRunnable = new DeferredActionRunnable(behavior, b, (byte) 1);
        ViewParent parent = child.getParent();
        // wait for a pending layout before settling
        if (parent != null && parent.isLayoutRequested() && child.isAttachedToWindow()) {
            child.post(deferredActionRunnable);
            return true;
        }
        deferredActionRunnable.run();
        return true;
    }
}
