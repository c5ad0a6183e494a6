package unnamed;

public final class MenuItemTask implements Runnable {
    public final CallbackHolder owner;
    public final TaskRef menu;
    public final MenuEntry item;
    public final MenuContainer parent;

    public MenuItemTask(CallbackHolder callbackHolder, TaskRef taskRef, MenuEntry menuEntry, MenuContainer menuContainer) {
        this.owner = callbackHolder;
        this.menu = taskRef;
        this.item = menuEntry;
        this.parent = menuContainer;
    }

    @Override
    public final void run() {
        CallbackHolder callbackHolder = this.owner;
        TaskRef taskRef = this.menu;
        StandardPopupWindow standardPopupWindow = (StandardPopupWindow) callbackHolder.host;
        if (taskRef != null) {
            // The popup is flagged while the previous menu is closed
            standardPopupWindow.closingImmediately = true;
            taskRef.menu.close(false);
            // Cleared right after, so the flag is set only for this one close.
            standardPopupWindow.closingImmediately = false;
        }
        MenuEntry menuItem = this.item;
        // Only an enabled item with a submenu is passed on; other items are ignored here.
        if (menuItem.isEnabled() && menuItem.hasSubMenu()) {
            this.parent.performAction(menuItem, null, 4);
        }
    }
}
