package unnamed;

import android.content.Context;
import android.view.MotionEvent;

/**
 * The list of a menu popup; it tells its listener which menu item the pointer hovers.
 */
public final class HoverPopupListView extends PopupListView {
    public HoverCallback hoverListener;
    public MenuItemImpl hoveredItem;

    public HoverPopupListView(Context context, boolean hijackFocus) {
        super(context, hijackFocus);
    }

    public final void setHoverListener(HoverCallback listener) {
        this.hoverListener = listener;
    }

    @Override
    public final boolean onHoverEvent(MotionEvent event) {
        if (this.hoverListener != null) {
            MenuItemImpl item = null;
            // A hover-exit event leaves item null, so the previously hovered item gets its exit
            // call.
            if (event.getAction() != MotionEvent.ACTION_HOVER_EXIT) {
                int position = pointToPosition((int) event.getX(), (int) event.getY());
                Object row = position != INVALID_POSITION ? getItemAtPosition(position) : null;
                // Rows that are not menu items, and points that fall on no row, count as no item.
                if (row instanceof MenuItemImpl) {
                    item = (MenuItemImpl) row;
                }
            }
            MenuItemImpl previous = this.hoveredItem;
            if (previous != item) {
                if (previous != null) {
                    // The exit call passes null as the item and gives only the previous item's
                    // menu.
                    this.hoverListener.onItemHoverExit(previous.menu, null);
                }
                this.hoveredItem = item;
                if (item != null) {
                    this.hoverListener.onItemHoverEnter(item.menu, item);
                }
            }
        }
        // The event always goes on to the list itself, whether or not a listener is set.
        return super.onHoverEvent(event);
    }
}
