/*
 * Menu click listener with two modes set by the constructor used. Mode 0 (no-arg constructor)
 * expects delegate to be a Method and listener its target object, both assigned after
 * construction, and calls the method reflectively with the clicked item. Mode 1 passes the item
 * through ReceiverHelper.wrapMenuItem and hands it to a wrapped listener.
 */
package unnamed;

import android.view.MenuItem;

import java.lang.reflect.Method;

public final class MenuItemClickDispatcher implements MenuItem.OnMenuItemClickListener {
    /**
     * Parameter list of a method that takes one MenuItem, the same single argument that invoke
     * passes below.
     */
    public static final Class[] PARAM_TYPES = {MenuItem.class};
    public final byte mode;
    public Object delegate;
    public Object listener;

    public MenuItemClickDispatcher() {
        this.mode = 0;
    }

    public MenuItemClickDispatcher(ReceiverHelper menuItemWrapper, MenuItem.OnMenuItemClickListener menuItemClickListener) {
        this.mode = 1;
        this.delegate = menuItemWrapper;
        this.listener = menuItemClickListener;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        switch (this.mode) {
            case 1:
                return ((MenuItem.OnMenuItemClickListener) this.listener).onMenuItemClick(((ReceiverHelper) this.delegate).wrapMenuItem(menuItem));
            default:
                Object obj = this.listener;
                Method method = (Method) this.delegate;
                try {
                    // A boolean return value becomes the click result. Any other return type is
                    // ignored and the click is reported as handled (true).
                    if (method.getReturnType() == Boolean.TYPE) {
                        return ((Boolean) method.invoke(obj, new Object[]{menuItem})).booleanValue();
                    }
                    method.invoke(obj, new Object[]{menuItem});
                    return true;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
        }
    }
}
