/*
 * Per-item state of a menu: an enable flag, an expansion flag, an optional submenu and an action
 * view, read through simple getters.
 */
package unnamed;

import android.view.View;

/**
 * An item of a MenuBuilder: whether it is enabled, its submenu and its action view, which it
 * shows expanded or collapsed.
 */
public final class MenuItemImpl {
    public final MenuBuilder menu;
    /**
     * A new item is enabled until the flag is cleared.
     */
    public boolean enabled = true;
    public boolean expanded;
    public SubMenuBuilder subMenu;
    public View actionView;

    public MenuItemImpl(MenuBuilder menu) {
        this.menu = menu;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    /**
     * An item counts as having a submenu exactly when subMenu is non-null.
     */
    public final boolean hasSubMenu() {
        return this.subMenu != null;
    }

    public final View getActionView() {
        return this.actionView;
    }
}
