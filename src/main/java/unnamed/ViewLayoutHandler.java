/*
 * Records the latest visible anchor view and copies its drawing area into one reused Rect for the
 * badge.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

/**
 * Keeps a badge placed on its anchor view: each time the anchor is laid out visible, the badge
 * bounds follow it.
 */
public final class ViewLayoutHandler {
    public final Rect badgeBounds = new Rect();
    public View anchor;

    public void onVisibleView(View view) {
        anchor = view;
        // getDrawingRect writes the view's own drawing bounds, offset by its scroll, into the
        // reused rect. invalidate then asks for a redraw.
        view.getDrawingRect(badgeBounds);
        view.invalidate();
    }
}
