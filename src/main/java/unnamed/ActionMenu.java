package unnamed;

import android.view.View;

/**
 * Presents a menu in an action bar: its action items, and the overflow popup that opens on the
 * anchor, posted so that it opens after the current layout.
 */
public final class ActionMenu {
    public MenuBuilder menu;
    public SelectionListener callback;
    public Object anchor;
    public PopupMenuHelper popupHelper;
    public PopupMenuHelper actionButtonPopup;
    public PopupMenuHelper popup;
    public Runnable pendingPopup;

    /** Gives false when the overflow is showing or waits to open, or there is nothing to open. */
    public final boolean showPopup() {
        PopupMenuHelper showing = this.popup;
        // All five conditions are checked before anything is posted, and any one of them gives
        // false.
        if ((showing != null && showing.isShowing()) || this.menu == null || this.anchor == null || this.pendingPopup != null || this.popupHelper == null) {
            return false;
        }
        // pendingPopup is set before posting, so a second call before the post runs returns false.
        this.pendingPopup = new RunnableTask(this, this.popupHelper, (byte) 0);
        ((View) this.anchor).post(this.pendingPopup);
        return true;
    }
}
