/*
 * Keeps a dropdown popup in step with its data: a change re-shows it if it is visible, and
 * invalidation dismisses it.
 */
package unnamed;

import android.database.DataSetObserver;

public final class PopupDataObserver extends DataSetObserver {
    public final DropdownPopup popup;

    public PopupDataObserver(DropdownPopup listPopupWindow) {
        popup = listPopupWindow;
    }

    @Override
    public final void onChanged() {
        // A hidden popup stays hidden.
        if (popup.popupWindow.isShowing()) {
            popup.show();
        }
    }

    @Override
    public final void onInvalidated() {
        popup.dismiss();
    }
}
