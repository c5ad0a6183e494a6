/*
 * Menu popup of kind 4 that stores its menu after the superclass constructor has run.
 */
package unnamed;

import android.content.Context;
import android.view.View;

/**
 * A menu popup that shows one menu at a time.
 */
public final class CascadingPopupWindow extends MenuPopup {
    public CascadingPopupWindow(Context context, MenuBuilder menu, View anchorView, int popupStyleAttr, boolean overflowOnly) {
        super(context, anchorView, popupStyleAttr, overflowOnly, (byte) 4);
        // Assigned after super, so the menu field is still null while the base constructor runs.
        this.menu = menu;
    }
}
