/*
 * Dropdown popup whose list view reports item hover enter and exit back to this window, which
 * relays them to an optional menuListener. On API 28 and below it also looks up PopupWindow's
 * setTouchModal by reflection, once, when the class loads.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MenuItem;
import android.widget.PopupWindow;

import java.lang.reflect.Method;

public final class MenuPopupWindow extends DropdownPopup implements HoverCallback {

    // Looked up only on API 28 and below; null otherwise.
    public static final Method setTouchModalMethod;

    static {
        Method method = null;
    
        try {
            if (Build.VERSION.SDK_INT <= 28) {
                method = PopupWindow.class.getDeclaredMethod("setTouchModal", boolean.class);
            }
        } catch (NoSuchMethodException ignore) {
            // A missing method is only logged, so the class still loads and the field stays null.
            Log.i("MenuPopupWindow", "Could not find method setTouchModal() on PopupWindow. Oh well.");
        }
    
        setTouchModalMethod = method;
    }

    public ByteAccumulator menuListener;

    public MenuPopupWindow(Context context, AttributeSet attributeSet, int defStyle, int defStyleRes) {
        super(context, attributeSet, defStyle, defStyleRes);
    }

    @Override
    public final PopupListView createPopup(Context context, boolean hijacked) {
        HoverPopupListView listView = new HoverPopupListView(context, hijacked);
        // Registering this window as the hover listener is what routes list hover events into the
        // two onItemHover methods below.
        listView.setHoverListener(this);
        return listView;
    }

    @Override
    public final void onItemHoverExit(MenuBuilder menu, MenuItem menuItem) {
        // Reading the field once keeps the null check and the call on the same reference; with no
        // listener the event is dropped.
        ByteAccumulator menuListener = this.menuListener;
        if (menuListener != null) {
            menuListener.onItemHoverExit(menu, menuItem);
        }
    }

    @Override
    public final void onItemHoverEnter(MenuBuilder menu, MenuItemImpl menuItem) {
        ByteAccumulator menuListener = this.menuListener;
        if (menuListener != null) {
            menuListener.onItemHoverEnter(menu, menuItem);
        }
    }
}
