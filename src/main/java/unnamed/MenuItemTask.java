/*
 * Runs a deferred popup menu action: it first closes the previous menu, if one was given, then
 * performs the item's action when the item is enabled and has a submenu.
 */
package unnamed;

public final class MenuItemTask implements Runnable {
    public final ByteAccumulator owner;
    public final TaskRef menu;
    public final MenuItemImpl item;
    public final MenuBuilder parent;

    public MenuItemTask(ByteAccumulator callbackHolder, TaskRef taskRef, MenuItemImpl menuEntry, MenuBuilder menuContainer) {
        this.owner = callbackHolder;
        this.menu = taskRef;
        this.item = menuEntry;
        this.parent = menuContainer;
    }

    @Override
    public final void run() {
        ByteAccumulator callbackHolder = this.owner;
        TaskRef taskRef = this.menu;
        StandardPopupWindow standardPopupWindow = (StandardPopupWindow) callbackHolder.payload;
        if (taskRef != null) {
            // The popup is flagged while the previous menu is closed
            standardPopupWindow.closingImmediately = true;
            // The closingImmediately flag is set only for the length of this one close(false) call
            // and is cleared right after it.
            taskRef.owner.close(false);
            standardPopupWindow.closingImmediately = false;
        }
        MenuItemImpl menuItem = this.item;
        // Disabled items and items without a submenu are left alone.
        if (menuItem.isEnabled() && menuItem.hasSubMenu()) {
            this.parent.performItemAction(menuItem, null, 4);
        }
    }
}
