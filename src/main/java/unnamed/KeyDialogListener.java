/*
 * Ties a menu to the dialog that shows it, serving as the dialog's key, click and dismiss listener
 * and as the menu's selection listener. The click, dismiss and key handlers read the three public
 * fields without null checks, so the fields must be set before those callbacks fire. Clicking a
 * row runs the matching menu item. A completed Menu or Back press closes the menu and dismisses
 * the dialog, and other keys go to the menu's shortcut lookup. Dismissing the dialog reports the
 * menu closed through the holder.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

public final class KeyDialogListener
        implements DialogInterface.OnKeyListener, DialogInterface.OnClickListener,
        DialogInterface.OnDismissListener, SelectionListener
{
    /**
     * Dialog whose window supplies the key dispatcher state in onKey and which setSelected
     * dismisses; only setSelected tolerates it being null.
     */
    public LoadingDialog dialog;

    public MenuBuilder menu;

    /**
     * Holds the lazily created adapter reused across clicks, and receives the close notice when
     * the dialog is dismissed.
     */
    public MenuHolder menuState;

    /**
     * Dismisses the dialog when every menu is closing or when the reported menu is this one;
     * events for other menus are ignored.
     */
    @Override
    public final void setSelected(
            final MenuBuilder menu,
            final boolean allMenusAreClosing)
    {
        if (allMenusAreClosing || (menu == this.menu))
        {
            final LoadingDialog loadingDialog = dialog;
            if (loadingDialog != null)
            {
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    public final boolean isSelected(
            final MenuBuilder menu)
    {
        return false;
    }

    /**
     * Maps the clicked row position to an item through the holder's adapter, creating and caching
     * the adapter on first use so later clicks reuse it.
     */
    @Override
    public final void onClick(
            final DialogInterface dialog,
            final int which)
    {
        final MenuBuilder menuBuilder = menu;
        final MenuHolder holder = menuState;
        MenuAdapter menuAdapter = holder.adapter;
        if (menuAdapter == null)
        {
            menuAdapter = new MenuAdapter(holder);
            holder.adapter = menuAdapter;
        }

        menuBuilder.performItemAction(menuAdapter.getItem(which), null, 0);
    }

    @Override
    public final void onDismiss(
            final DialogInterface dialog)
    {
        final MenuHolder menuState = this.menuState;
        menuState.onMenuClosed(menu, true);
    }

    @Override
    public final boolean onKey(
            final DialogInterface dialog,
            final int keyCode,
            final KeyEvent keyEvent)
    {
        final MenuBuilder menuBuilder = menu;
        // Only a first key-down of Menu or Back starts tracking and is consumed. A matching,
        // non-canceled key-up then closes the menu and dismisses the dialog, so a press that began
        // elsewhere or was canceled does nothing here. Repeated key-downs, a missing window or
        // dispatcher state, and untracked key-ups all fall through to the shortcut lookup.
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_BACK:
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN
                    && keyEvent.getRepeatCount() == 0)
            {
                final Window window = this.dialog.getWindow();
                if (window != null)
                {
                    final View decorView = window.getDecorView();

                    if (decorView != null)
                    {
                        final KeyEvent.DispatcherState keyDispatcherState = decorView
                                .getKeyDispatcherState();

                        if (keyDispatcherState != null)
                        {
                            keyDispatcherState.startTracking(keyEvent, this);
                            return true;
                        }
                    }
                }
            }
            else if (keyEvent.getAction() == KeyEvent.ACTION_UP && !keyEvent.isCanceled())
            {
                final Window window2 = this.dialog.getWindow();
                if (window2 != null)
                {
                    final View decorView2 = window2.getDecorView();

                    if (decorView2 != null)
                    {
                        final KeyEvent.DispatcherState keyDispatcherState2 = decorView2
                                .getKeyDispatcherState();
                        if (keyDispatcherState2 != null
                                && keyDispatcherState2.isTracking(keyEvent))
                        {
                            menuBuilder.close(true);

                            dialog.dismiss();
                            return true;
                        }
                    }
                }
            }
        }
        // Reached for every other key and for Menu or Back events not consumed above; returns
        // whether the menu handled it as a shortcut.
        return menuBuilder.performShortcut(keyCode, keyEvent, 0);
    }
}
