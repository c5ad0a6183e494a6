/*
 * Pairs a menu builder with a menu view that is assigned after construction.
 */
package unnamed;

import androidx.appcompat.view.menu.MenuView;

public final class ViewHolder {
    public MenuView menuView;
    public final MenuBuilder parent;

    public ViewHolder(MenuBuilder menuParent) {
        this.parent = menuParent;
    }
}
