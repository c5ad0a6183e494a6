/*
 * Cascading menu popup. show opens the base window and records it as the first entry; dismiss
 * closes every recorded window, deepest first, and then forgets all of them.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;

/**
 * A menu popup that opens submenus beside it; showingMenus holds the windows open, the first
 * one at the anchor.
 */
public final class StandardPopupWindow extends MenuPopup {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ArrayList<TaskRef> showingMenus = new ArrayList<>();
    public boolean closingImmediately;

    public StandardPopupWindow(Context context, View anchorView, int popupStyleAttr, boolean overflowOnly) {
        super(context, anchorView, popupStyleAttr, overflowOnly, (byte) 0);
    }

    @Override
    public final void show() {
        super.show();
        // The entry is added only while the list is empty, so a repeated show does not record the
        // same window twice.
        if (this.window != null && this.showingMenus.isEmpty()) {
            this.showingMenus.add(new TaskRef(this.window, this.menu, 0));
        }
    }

    @Override
    public final void dismiss() {
        // Walking from the end closes submenus before the menus that opened them.
        for (int i = this.showingMenus.size() - 1; i >= 0; i--) {
            TaskRef info = this.showingMenus.get(i);
            // Windows that are already closed are skipped rather than dismissed again.
            if (info.task.isShowing()) {
                info.task.dismiss();
            }
        }
        this.showingMenus.clear();
    }
}
