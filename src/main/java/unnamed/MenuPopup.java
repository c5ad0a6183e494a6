/*
 * Collects display settings through setters, then show() builds a fresh MenuPopupWindow from them
 * each time and places it at the anchor. On the first show it also registers a global-layout
 * listener and an attach-state listener on the anchor, so the popup is dismissed once the anchor
 * stops being shown. isShowing, dismiss and getController all read the window made by the latest
 * show. Setters take effect only on the next show, because an open window is never updated from
 * them.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

/**
 * A menu shown in a popup list at its anchor view. While it shows, it follows the anchor's layout
 * and goes away with the anchor.
 */
public abstract class MenuPopup implements Dismissable {
    public final Context context;
    public final int popupStyleAttr;
    public final boolean overflowOnly;
    // The ViewAttachListener kind that stops the layout listening when the anchor is detached.
    public final byte detachKind;
    public MenuBuilder menu;
    public View anchorView;
    public PopupWindow.OnDismissListener dismissListener;
    public SelectionListener presenterCallback;
    public boolean forceShowIcon;
    public int gravity;
    public boolean overlapAnchor;
    public int horizontalOffset;
    public int verticalOffset;
    public Rect epicenterBounds;
    public ViewTreeObserver treeObserver;
    public final ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    public MenuPopupWindow window;

    public MenuPopup(Context context, View anchorView, int popupStyleAttr, boolean overflowOnly, byte detachKind) {
        this.context = context;
        this.anchorView = anchorView;
        this.popupStyleAttr = popupStyleAttr;
        this.overflowOnly = overflowOnly;
        this.detachKind = detachKind;
        // Runs on every layout pass of the anchor's tree; it closes a showing popup once the
        // anchor is null or no longer shown, for example when an ancestor view is hidden.
        this.layoutListener = () -> {
            if (isShowing() && (this.anchorView == null || !this.anchorView.isShown())) {
                dismiss();
            }
        };
    }

    public final void setMenu(MenuBuilder menu) {
        this.menu = menu;
    }

    public final void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    public final void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    public final void setPresenterCallback(SelectionListener callback) {
        this.presenterCallback = callback;
    }

    public final void setForceShowIcon(boolean forceShowIcon) {
        this.forceShowIcon = forceShowIcon;
    }

    public final void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public final void setOverlapAnchor(boolean overlapAnchor) {
        this.overlapAnchor = overlapAnchor;
    }

    public final void setHorizontalOffset(int offset) {
        this.horizontalOffset = offset;
    }

    public final void setVerticalOffset(int offset) {
        this.verticalOffset = offset;
    }

    @Override
    public void show() {
        // A second show while open is ignored, so settings changed since then are not applied.
        if (isShowing()) {
            return;
        }
        if (this.anchorView == null) {
            throw new IllegalStateException("MenuPopupHelper cannot be used without an anchor");
        }
        MenuPopupWindow window = new MenuPopupWindow(this.context, null, this.popupStyleAttr, 0);
        window.anchorView = this.anchorView;
        window.horizontalOffset = this.horizontalOffset;
        // With overlap, the popup moves up by the anchor's height so it covers the anchor: a
        // 48-pixel anchor with offset 8 gives -40.
        window.verticalOffset = this.overlapAnchor ? -this.anchorView.getHeight() + this.verticalOffset : this.verticalOffset;
        window.popupWindow.setOnDismissListener(this.dismissListener);
        if (this.epicenterBounds != null) {
            window.popupWindow.setEpicenterBounds(this.epicenterBounds);
        }
        // treeObserver is null only before the first show, so the listeners are added once; later
        // shows just refresh the observer reference.
        boolean firstShow = this.treeObserver == null;
        this.treeObserver = this.anchorView.getViewTreeObserver();
        if (firstShow) {
            this.treeObserver.addOnGlobalLayoutListener(this.layoutListener);
            this.anchorView.addOnAttachStateChangeListener(new ViewAttachListener(this, this.detachKind));
        }
        window.show();
        // Stored after window.show(), so isShowing stays false during this call and the new window
        // replaces any earlier, closed one.
        this.window = window;
    }

    @Override
    public void dismiss() {
        if (isShowing()) {
            this.window.dismiss();
        }
    }

    @Override
    public final boolean isShowing() {
        // False before the first show and after the latest window is dismissed.
        return this.window != null && this.window.isShowing();
    }

    @Override
    public final PopupListView getController() {
        // Null until the first show; afterwards the dropDownList of the latest window.
        return this.window != null ? this.window.dropDownList : null;
    }
}
