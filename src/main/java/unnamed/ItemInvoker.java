/*
 * Single-method callback taking a MenuItemImpl and returning a boolean result.
 */
package unnamed;

/**
 * Runs the action of a menu item.
 */
public interface ItemInvoker {
    boolean invokeItem(MenuItemImpl item);
}
