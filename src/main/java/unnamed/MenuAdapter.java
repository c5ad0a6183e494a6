/*
 * Gives menu rows by position, reading each one straight from the holder's current menu, so menu
 * changes show at once.
 */
package unnamed;

/**
 * The rows of a presented menu: the items of its menu.
 */
public final class MenuAdapter {
    public final MenuHolder holder;

    public MenuAdapter(MenuHolder holder) {
        this.holder = holder;
    }

    public final MenuItemImpl getItem(int position) {
        return this.holder.menu.getItem(position);
    }
}
