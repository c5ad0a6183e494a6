/*
 * Passes each PopupWindow dismiss event to the dismiss method of the PopupMenuHelper given at
 * construction.
 */
package unnamed;

import android.widget.PopupWindow;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {

    public final PopupMenuHelper helper;

    public PopupDismissListener(PopupMenuHelper popupMenuHelper) {
        this.helper = popupMenuHelper;
    }

    @Override
    public final void onDismiss() {
        this.helper.dismiss();
    }
}
