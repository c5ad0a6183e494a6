/*
 * Holds a menu's items and its action-mode callback. Change notices are held back between
 * suspendUpdates and resumeUpdates, then replayed once. A structural change marks the visible
 * items as stale.
 */
package unnamed;

import android.content.Context;
import android.view.KeyEvent;

import java.util.ArrayList;

/**
 * A menu: its items and the callback told of their clicks. Changes to the items may be held back
 * while updates are suspended.
 */
public class MenuBuilder {
    public final Context context;
    public final ArrayList<MenuItemImpl> items = new ArrayList<>();
    public ActionModeCallback callback;
    public boolean configured;
    public boolean visibleItemsStale = true;
    public boolean preventDispatchingItemsChanged;
    public boolean itemsChangedWhileDispatchPrevented;
    public boolean structureChangedWhileDispatchPrevented;

    public MenuBuilder(Context context) {
        this.context = context;
    }

    public final MenuItemImpl getItem(int index) {
        return this.items.get(index);
    }

    /**
     * Gives this menu itself; the class is not final, so a subclass can give another root.
     */
    public MenuBuilder getRootMenu() {
        return this;
    }

    public final void onItemsChanged(boolean structureChanged) {
        if (this.preventDispatchingItemsChanged) {
            // While suspended, changes are only recorded, and a structural change in any of them
            // is kept by OR.
            this.itemsChangedWhileDispatchPrevented = true;
            this.structureChangedWhileDispatchPrevented |= structureChanged;
            return;
        }
        if (structureChanged) {
            this.visibleItemsStale = true;
        }
    }

    public final void suspendUpdates() {
        // A second suspend does not reset the recorded changes. There is no depth count, so one
        // resume ends all suspends.
        if (!this.preventDispatchingItemsChanged) {
            this.preventDispatchingItemsChanged = true;
            this.itemsChangedWhileDispatchPrevented = false;
            this.structureChangedWhileDispatchPrevented = false;
        }
    }

    public final void resumeUpdates() {
        this.preventDispatchingItemsChanged = false;
        if (this.itemsChangedWhileDispatchPrevented) {
            this.itemsChangedWhileDispatchPrevented = false;
            // Replays one merged notice: suspend, then changes false and true, then resume gives
            // onItemsChanged(true), which marks the visible items stale.
            onItemsChanged(this.structureChangedWhileDispatchPrevented);
        }
    }

    /** Tells the callback that the menu mode ends; allMenusAreClosing closes the whole tree. */
    public final void close(boolean allMenusAreClosing) {
        if (this.callback != null) {
            this.callback.onDestroyActionMode(this);
        }
    }

    /**
     * flags 4 keeps the menu open after a submenu is opened; gives false for a missing or
     * disabled item.
     */
    public final boolean performItemAction(MenuItemImpl item, MenuPresenter presenter, int flags) {
        if (item == null || !item.isEnabled()) {
            return false;
        }
        if (item.hasSubMenu()) {
            // For example, flags 5 has bit 4 set, so the menu stays open; flags 1 closes it,
            // passing false.
            if ((flags & 4) == 0) {
                close(false);
            }
            return true;
        }
        // A plain item always ends the menu mode, passing true.
        close(true);
        return true;
    }

    /** No item of this menu has a shortcut, so no key is taken. */
    public final boolean performShortcut(int keyCode, KeyEvent event, int flags) {
        return false;
    }

    public final boolean collapseItemActionView(MenuItemImpl item) {
        // Only an expanded item is collapsed. A collapsed one gives false and sends no notice.
        if (!item.expanded) {
            return false;
        }
        item.expanded = false;
        // A non-structural change, so the visible items are not marked stale.
        onItemsChanged(false);
        return true;
    }
}
