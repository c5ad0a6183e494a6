/*
 * Menu builder for a submenu. It takes the parent's context, and getRootMenu asks each parent in
 * turn until one answers for itself, normally the top menu.
 */
package unnamed;

/**
 * The submenu of an item; its root is the root of the parent menu.
 */
public final class SubMenuBuilder extends MenuBuilder {
    public final MenuBuilder parentMenu;
    public final MenuItemImpl item;

    public SubMenuBuilder(MenuBuilder parentMenu, MenuItemImpl item) {
        super(parentMenu.context);
        this.parentMenu = parentMenu;
        this.item = item;
    }

    @Override
    public final MenuBuilder getRootMenu() {
        return this.parentMenu.getRootMenu();
    }
}
