/*
 * Action-mode callback for a toolbar's menu. It handles no item clicks, returning false. When the
 * mode ends and the overflow menu is not open, it reports a menu-mode change so providers can
 * refresh the menu.
 */
package unnamed;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import java.util.concurrent.CopyOnWriteArrayList;

public final class ToolbarMenuCallback implements ActionModeCallback {
    public final Toolbar toolbar;

    public ToolbarMenuCallback(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public boolean onActionItemClicked(MenuBuilder menu, MenuItem item) {
        return false;
    }

    @Override
    public void onDestroyActionMode(MenuBuilder menu) {
        Toolbar toolbar = this.toolbar;
        if (toolbar.isOverflowMenuShowing()) {
            return;
        }
        // The served toolbar's menu passes the mode change on to its providers' onPrepareMenu.
        ((androidx.appcompat.view.menu.MenuBuilder) toolbar.getMenu()).changeMenuMode();
    }
}
