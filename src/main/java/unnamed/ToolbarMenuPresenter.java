package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

/**
 * Lets a Toolbar show one expanded action view. While it is expanded, the other children are moved
 * into toolbar.E, and they are put back on collapse.
 */
public final class ToolbarMenuPresenter implements MenuPresenter {

    public final Toolbar toolbar;
    public MenuItemImpl expandedItem;
    public MenuBuilder menu;

    public ToolbarMenuPresenter(Toolbar host) {
        this.toolbar = host;
    }

    @Override
    public final void onCloseMenu(MenuBuilder subMenu, boolean allMenusAreClosing) {
    }

    @Override
    public final boolean onSubMenuSelected(SubMenuBuilder subMenu) {
        return false;
    }

    @Override
    public final boolean flagActionItems() {
        return false;
    }

    @Override
    public final boolean collapseItemActionView(MenuItemImpl item) {
        Toolbar toolbar = this.toolbar;
        // The collapsible view is told before its view is removed.
        View view = toolbar.i;
        if (view instanceof ActionViewHost) {
            ActionViewHost host = (ActionViewHost) view;
            ((ActionViewWrapper) host).collapsibleView.onActionViewCollapsed();
        }
        toolbar.removeView(toolbar.i);
        toolbar.removeView(toolbar.h);
        toolbar.i = null;
        ArrayList<View> children = toolbar.E;
        int count;
        // Expansion fills E walking the children from last to first, so E is reversed; walking it
        // backwards restores the order. Children A, B, C become E = [C, B, A] and are re-added as
        // A, B, C.
        for (count = children.size() - 1; count >= 0; --count) {
            toolbar.addView(children.get(count));
        }
        children.clear();
        expandedItem = null;
        toolbar.requestLayout();
        item.expanded = false;
        item.menu.onItemsChanged(false);
        toolbar.t();
        return true;
    }


    @Override
    public final boolean expandItemActionView(MenuItemImpl item) {
        Toolbar toolbar = this.toolbar;
        toolbar.c();
        ViewParent root = toolbar.h.getParent();
        // A view that already has another parent cannot be added, so it is detached from that
        // parent first.
        if (root != toolbar) {
            if (root instanceof ViewGroup) {
                ((ViewGroup) root).removeView(toolbar.h);
            }
            toolbar.addView(toolbar.h);
        }
        toolbar.i = item.getActionView();
        expandedItem = item;
        ViewParent nextRoot = toolbar.i.getParent();
        if (nextRoot != toolbar) {
            if (nextRoot instanceof ViewGroup) {
                ((ViewGroup) nextRoot).removeView(toolbar.i);
            }
            ExtendedMarginLayoutParams lp = Toolbar.h();
            // Keeps the toolbar's vertical gravity bits (0x70) and adds Gravity.START (0x800003).
            // edgeFlag 2 marks the view as one that stays while expanded.
            lp.gravity = (toolbar.n & 0x70) | 0x800003;
            lp.edgeFlag = 2;
            toolbar.i.setLayoutParams(lp);
            toolbar.addView(toolbar.i);
        }
        // Walks from the end so removeViewAt does not shift indices still to be visited. Views
        // with edgeFlag 2 and toolbar.a stay; every other view is moved into E.
        for (int a = toolbar.getChildCount() - 1; a >= 0; --a) {
            View v = toolbar.getChildAt(a);
            ExtendedMarginLayoutParams lp2 = (ExtendedMarginLayoutParams) v.getLayoutParams();
            if (lp2.edgeFlag != 2 && v != toolbar.a) {
                toolbar.removeViewAt(a);
                toolbar.E.add(v);
            }
        }
        toolbar.requestLayout();
        item.expanded = true;
        item.menu.onItemsChanged(false);
        View currentView = toolbar.i;
        if (currentView instanceof ActionViewHost) {
            ((ActionViewWrapper) (ActionViewHost) currentView).collapsibleView.onActionViewExpanded();
        }
        toolbar.t();
        return true;
    }

    @Override
    public final void updateMenuView() {
        // Collapses the expanded item once it is no longer in the current menu.
        if (expandedItem != null) {
            MenuBuilder menu = this.menu;
            if (menu != null) {
                int count = menu.items.size();
                int a = 0;
                for (; a < count; a++) {
                    if (this.menu.getItem(a) == expandedItem) {
                        return;
                    }
                }
            }
            collapseItemActionView(expandedItem);
        }
    }

    @Override
    public final void initForMenu(Context context, MenuBuilder menu) {
        MenuBuilder exist = this.menu;
        // The old menu collapses its expanded item before the presenter switches, so no action
        // view stays expanded for a menu that is no longer shown.
        if (exist != null) {
            MenuItemImpl item = expandedItem;
            if (item != null) {
                exist.collapseItemActionView(item);
            }
        }
        this.menu = menu;
    }

}
