package unnamed;

import android.view.View;

import com.google.android.material.sidesheet.SideSheetBehavior;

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
        // The served behavior keeps its child view to itself: setState passes the state on at
        // once without one, and waits for a pending layout before settling with one.
        behavior.setState(b);
        return true;
    }
}
