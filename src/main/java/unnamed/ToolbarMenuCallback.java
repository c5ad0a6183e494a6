package unnamed;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import java.util.concurrent.CopyOnWriteArrayList;

public final class ToolbarMenuCallback implements MenuCallback, ActionModeCallback {
    public final Toolbar toolbar;

    public ToolbarMenuCallback(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public boolean onActionItemClicked(MenuBuilder menu, MenuItem item) {
        // Returning false reports that the click was not handled here.
        return false;
    }

    @Override
    public void onDestroyActionMode(MenuBuilder menu) {
        Toolbar toolbar = this.toolbar;
        ActionMenu actionMenu = toolbar.a.t;
        // Leaves the menu untouched while the overflow menu is open.
        if (actionMenu != null && actionMenu.isOverflowMenuShowing()) {
            return;
        }
        // The loop walks a snapshot of the list, so owners may change it during onPrepareMenu.
        for (MenuItemEntry menuItemEntry : (CopyOnWriteArrayList<MenuItemEntry>) toolbar.G.d) {
            menuItemEntry.owner.onPrepareMenu();
        }
    }
}
