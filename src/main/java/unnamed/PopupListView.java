/*
 * List used inside a dropdown popup that can be driven by events forwarded from another view.
 * onForwardedEvent maps each forwarded point to a row and either highlights that row or clicks it.
 * While overlay holds a pending runnable, drawable state updates are held back.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * The list of a dropdown popup. It takes the touches forwarded from the popup's anchor: a drag
 * selects the row under the finger, and lifting the finger clicks it.
 */
public class PopupListView extends ListView {
    public final boolean hijackFocus;
    public boolean selectedChildViewEnabled;
    // Posted to resolve the hovered row; cleared once it has run.
    public Runnable overlay;

    public PopupListView(Context context, boolean hijackFocus) {
        super(context, null, android.R.attr.dropDownListViewStyle);
        this.hijackFocus = hijackFocus;
        // A cache colour hint of 0 means transparent, so scrolling does not paint a solid
        // background behind the popup's own.
        setCacheColorHint(0);
    }

    public final boolean isSelectedChildViewEnabled() {
        return this.selectedChildViewEnabled;
    }

    public final void setSelectedChildViewEnabled(boolean enabled) {
        this.selectedChildViewEnabled = enabled;
    }

    @Override
    public void drawableStateChanged() {
        // Drawable state changes are skipped while overlay is pending and resume once it is
        // cleared.
        if (this.overlay == null) {
            super.drawableStateChanged();
        }
    }

    /** Gives false when the gesture ends or the pointer is not in this event. */
    public final boolean onForwardedEvent(MotionEvent event, int activePointerId) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_CANCEL) {
            return false;
        }
        int index = event.findPointerIndex(activePointerId);
        if (index < 0) {
            return false;
        }
        int position = pointToPosition((int) event.getX(index), (int) event.getY(index));
        if (position == INVALID_POSITION) {
            // A point between or outside the rows keeps the gesture alive without selecting
            // anything.
            return true;
        }
        // getChildAt takes an index among the visible children, so the first visible position is
        // subtracted; for example, row 12 with row 10 at the top is child 2.
        View child = getChildAt(position - getFirstVisiblePosition());
        if (action == MotionEvent.ACTION_UP) {
            performItemClick(child, position, getItemIdAtPosition(position));
        } else {
            setSelection(position);
        }
        return true;
    }
}
