/*
 * Hides the soft keyboard whenever a registration pager settles on a new page. The owner is cast
 * to Activity only in kind 2, so other kinds may pass any owner and do nothing on page selection.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

/**
 * Page-change callback of a paged screen; kind tells the owner's type. Kind 2 is the
 * registration screen, whose pages hold text fields.
 */
public final class PageChangeCallback extends ViewPager2.OnPageChangeCallback {
    public final Object owner;
    public final byte kind;

    public PageChangeCallback(Object owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    /**
     * A newly shown registration page closes the keyboard that a field of the last page left open.
     */
    @Override
    public final void onPageSelected(int position) {
        switch (kind) {
            case 2:
                // getCurrentFocus is null when nothing holds focus, for example before any field
                // was touched, and then there is no keyboard to hide.
                View focus = ((Activity) owner).getCurrentFocus();
                if (focus != null) {
                    StringUtils.hideKeyboard(focus);
                }
                break;
            default:
                break;
        }
    }
}
