/*
 * Shows a list in a PopupWindow, placed below anchorView. The first show builds the list view from
 * adapter. Later calls either move a window that is already showing to the anchor and offsets, or
 * show it fresh. dismiss closes the window and drops the list, so the next show rebuilds it, and
 * it also cancels a pending resize. adapter must be set before the first show, because the list
 * takes it only when it is created.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

/**
 * A list shown in a popup window below its anchor view.
 */
public class DropdownPopup implements Dismissable {
    public final Context context;
    public final PopupWindow popupWindow;
    /**
     * Main-looper handler; dismiss removes any pending resizeRunnable from it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    // Once the list fits without the input method, the popup stops making room for it.
    public final Runnable resizeRunnable;
    public PopupListView dropDownList;
    public ListAdapter adapter;
    public View anchorView;
    public int horizontalOffset;
    public int verticalOffset;

    public DropdownPopup(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this.context = context;
        this.popupWindow = new PopupWindow(context, attrs, defStyleAttr, defStyleRes);
        this.resizeRunnable = () -> {
            PopupListView list = this.dropDownList;
            // A count above the child count means some rows are off screen, so the list does not
            // yet fit.
            if (list != null && list.isAttachedToWindow() && list.getCount() > list.getChildCount()) {
                this.popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
                show();
            }
        };
    }

    public PopupListView createPopup(Context context, boolean hijackFocus) {
        return new PopupListView(context, hijackFocus);
    }

    @Override
    public void show() {
        if (this.dropDownList == null) {
            // The hijackFocus flag is the inverse of the window's focusability.
            this.dropDownList = createPopup(this.context, !this.popupWindow.isFocusable());
            this.dropDownList.setAdapter(this.adapter);
            this.popupWindow.setContentView(this.dropDownList);
        }
        if (this.popupWindow.isShowing()) {
            // A width and height of -1 keep the window's current size while it moves to the anchor
            // and offsets.
            this.popupWindow.update(this.anchorView, this.horizontalOffset, this.verticalOffset, -1, -1);
        } else {
            this.popupWindow.showAsDropDown(this.anchorView, this.horizontalOffset, this.verticalOffset);
        }
    }

    @Override
    public void dismiss() {
        this.popupWindow.dismiss();
        // With the content and the list cleared, a later show builds a fresh list from whatever
        // adapter is set by then.
        this.popupWindow.setContentView(null);
        this.dropDownList = null;
        this.handler.removeCallbacks(this.resizeRunnable);
    }

    @Override
    public final boolean isShowing() {
        return this.popupWindow.isShowing();
    }

    @Override
    public final PopupListView getController() {
        return this.dropDownList;
    }
}
