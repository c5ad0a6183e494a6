/*
 * Lazily builds and shows a menu popup for an anchor view and picks the popup kind by screen size.
 * getPopup creates the popup once and copies the menu, dismiss listener, anchor, presenter, icon
 * flag and gravity into it, so later changes to these fields miss an existing popup. dismiss drops
 * the cached popup, so the next show builds a fresh one.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.lanrovo.driver.R;

public class PopupMenuHelper {

    public final Context context;
    public final MenuBuilder menu;
    public final boolean overflowOnly;
    public final int popupStyleAttr;
    public View anchorView;
    public int gravity;
    public PopupWindow.OnDismissListener dismissListener;
    public final PopupDismissListener popupDismissListener;
    public MenuPopup popup;
    public SelectionListener presenter;
    public boolean forceShowIcon;

    public PopupMenuHelper(final Context context, final MenuBuilder menuBuilder, final View view, final boolean overflowOnly, final int styleAttr, final int styleRes) {
        // 8388611 is Gravity.START, so by default the popup aligns to the anchor's start edge.
        this.gravity = 8388611;
        this.popupDismissListener = new PopupDismissListener(this);
        this.context = context;
        this.menu = menuBuilder;
        this.anchorView = view;
        this.overflowOnly = overflowOnly;
        this.popupStyleAttr = styleAttr;
    }

    public final MenuPopup getPopup() {
        if(this.popup == null) {
            final Context ctx = this.context;
            final Display defaultDisplay = ((WindowManager)ctx.getSystemService("window")).getDefaultDisplay();
            final Point point = new Point();
            defaultDisplay.getRealSize(point);
            // Compares the smaller real screen side, in pixels, with the
            // abc_cascading_menus_min_smallest_width dimension. At or above it a
            // StandardPopupWindow is used; below it a CascadingPopupWindow is used, which also
            // takes the menu in its constructor.
            MenuPopup menuPopup = Math.min(point.x, point.y) >= ctx.getResources().getDimensionPixelSize(R.dimen.abc_cascading_menus_min_smallest_width) ? new StandardPopupWindow(this.context, this.anchorView, this.popupStyleAttr, this.overflowOnly) : new CascadingPopupWindow(this.context, this.menu, this.anchorView, this.popupStyleAttr, this.overflowOnly);
            menuPopup.setMenu(this.menu);
            menuPopup.setOnDismissListener(this.popupDismissListener);
            menuPopup.setAnchorView(this.anchorView);
            menuPopup.setPresenterCallback(this.presenter);
            menuPopup.setForceShowIcon(this.forceShowIcon);
            menuPopup.setGravity(this.gravity);
            this.popup = menuPopup;
        }
        return this.popup;
    }

    public final boolean isShowing() {
        // False before the first getPopup call and after dismiss, because both leave popup null.
        return this.popup != null && this.popup.isShowing();
    }

    public void dismiss() {
        this.popup = null;
        if(this.dismissListener != null) {
            this.dismissListener.onDismiss();
        }
    }

    public final void show(int x, final int y, final boolean useOffsets, final boolean overlapAnchor) {
        MenuPopup menuPopup = this.getPopup();
        menuPopup.setOverlapAnchor(overlapAnchor);
        if(useOffsets) {
            // When gravity resolves to right for the anchor's layout direction (horizontal bits
            // equal 5), x moves left by the anchor width; for example, x 100 on a 40-pixel anchor
            // becomes 60.
            if((Gravity.getAbsoluteGravity(this.gravity, this.anchorView.getLayoutDirection()) & 7) == 5) {
                x -= this.anchorView.getWidth();
            }
            menuPopup.setHorizontalOffset(x);
            menuPopup.setVerticalOffset(y);
            // The epicenter is a 48dp square centred on the offset point; at density 2.0, halfSize
            // is 48 pixels.
            int halfSize = (int) (context.getResources().getDisplayMetrics().density * 48.0F / 2.0F);
            menuPopup.epicenterBounds = new Rect(x - halfSize, y - halfSize, x + halfSize, y + halfSize);
        }
        menuPopup.show();
    }
}
