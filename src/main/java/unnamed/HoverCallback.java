package unnamed;

import android.view.MenuItem;

/**
 * Told when the pointer enters or leaves an item of a menu list.
 */
public interface HoverCallback {
    void onItemHoverEnter(MenuBuilder menu, MenuItemImpl item);

    void onItemHoverExit(MenuBuilder menu, MenuItem item);
}
