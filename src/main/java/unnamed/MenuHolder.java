/*
 * Holds a menu for list display and forwards the menu-closed event to an optional selection
 * callback.
 */
package unnamed;

/**
 * Presents a menu as a list; its adapter is made when first needed.
 */
public final class MenuHolder {
    public final MenuBuilder menu;
    public MenuAdapter adapter;
    public SelectionListener callback;

    public MenuHolder(MenuBuilder menu) {
        this.menu = menu;
    }

    /**
     * Does nothing when no callback is set; otherwise passes the closed menu and the all-closing
     * flag straight through to setSelected.
     */
    public final void onMenuClosed(MenuBuilder menu, boolean allMenusAreClosing) {
        if (this.callback != null) {
            this.callback.setSelected(menu, allMenusAreClosing);
        }
    }
}
