package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

/**
 * Lets a Toolbar show one expanded action view. While it is expanded, the other children are moved
 * into hiddenViews, and they are put back on collapse.
 */
public final class ToolbarMenuPresenter implements MenuPresenter {

    public final Toolbar toolbar;
    public MenuItemImpl expandedItem;
    public MenuBuilder menu;
    // The served toolbar keeps its own expanded view and hidden children to itself, so this
    // presenter holds them.
    public View expandedView;
    public final ArrayList<View> hiddenViews = new ArrayList<>();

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
        View view = this.expandedView;
        if (view instanceof ActionViewHost) {
            ActionViewHost host = (ActionViewHost) view;
            ((ActionViewWrapper) host).collapsibleView.onActionViewCollapsed();
        }
        toolbar.removeView(view);
        this.expandedView = null;
        ArrayList<View> children = this.hiddenViews;
        int count;
        // Expansion fills the list walking the children from last to first, so it is reversed;
        // walking it backwards restores the order. Children A, B, C become [C, B, A] and are
        // re-added as A, B, C.
        for (count = children.size() - 1; count >= 0; --count) {
            toolbar.addView(children.get(count));
        }
        children.clear();
        expandedItem = null;
        toolbar.requestLayout();
        item.expanded = false;
        item.menu.onItemsChanged(false);
        return true;
    }


    @Override
    public final boolean expandItemActionView(MenuItemImpl item) {
        Toolbar toolbar = this.toolbar;
        // The served toolbar keeps its collapse button to itself, so none is added here.
        this.expandedView = item.getActionView();
        expandedItem = item;
        ViewParent nextRoot = this.expandedView.getParent();
        // A view that already has another parent cannot be added, so it is detached from that
        // parent first.
        if (nextRoot != toolbar) {
            if (nextRoot instanceof ViewGroup) {
                ((ViewGroup) nextRoot).removeView(this.expandedView);
            }
            Toolbar.LayoutParams lp = new Toolbar.LayoutParams(-2, -2);
            // Gravity.TOP (the toolbar's default button gravity) with Gravity.START (0x800003).
            lp.gravity = 0x30 | 0x800003;
            this.expandedView.setLayoutParams(lp);
            toolbar.addView(this.expandedView);
        }
        // Walks from the end so removeViewAt does not shift indices still to be visited. The
        // expanded view and the menu view stay; every other view is moved into hiddenViews.
        for (int a = toolbar.getChildCount() - 1; a >= 0; --a) {
            View v = toolbar.getChildAt(a);
            if (v != this.expandedView && !(v instanceof ActionMenuView)) {
                toolbar.removeViewAt(a);
                this.hiddenViews.add(v);
            }
        }
        toolbar.requestLayout();
        item.expanded = true;
        item.menu.onItemsChanged(false);
        View currentView = this.expandedView;
        if (currentView instanceof ActionViewHost) {
            ((ActionViewWrapper) (ActionViewHost) currentView).collapsibleView.onActionViewExpanded();
        }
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
