/*
 * Contract between a menu and its view: set up once with a context and menu, then told to refresh,
 * open submenus, close, flag action items and expand or collapse item action views.
 */
package unnamed;

import android.content.Context;

/**
 * Shows a menu and is told of its changes.
 */
public interface MenuPresenter {
    void initForMenu(Context context, MenuBuilder menu);

    void updateMenuView();

    boolean onSubMenuSelected(SubMenuBuilder subMenu);

    void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing);

    boolean flagActionItems();

    boolean expandItemActionView(MenuItemImpl item);

    boolean collapseItemActionView(MenuItemImpl item);
}
