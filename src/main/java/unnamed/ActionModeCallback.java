/*
 * Callback contract for action-item clicks and action-mode destruction on a MenuBuilder.
 */
package unnamed;

import android.view.MenuItem;

public
interface ActionModeCallback {
    public boolean onActionItemClicked(MenuBuilder menu, MenuItem item);

    public void onDestroyActionMode(MenuBuilder menu);
}
