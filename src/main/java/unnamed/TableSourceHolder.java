/*
 * Three callbacks over an action mode's lifetime, each given the mode. Item clicks and menu
 * preparation return a boolean.
 */
package unnamed;

import android.view.MenuItem;

/**
 * The client callback of an action mode: told of each menu item clicked in it.
 */
public interface TableSourceHolder {
    boolean onItemClicked(ToolbarWrapper2 mode, MenuItem item);

    boolean onPrepare(ToolbarWrapper2 mode, MenuBuilder menu);

    void onDestroy(ToolbarWrapper2 mode);
}
