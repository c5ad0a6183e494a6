/*
 * Presents the host's children minus the hidden ones. A bit set marks hidden indexes, a list holds
 * the hidden views, and the count subtracts that list's size.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;

/**
 * The children of a list minus those kept only while they animate away (hidden views).
 */
public final class ChildHelper {
    public final UpdateDispatcher callback;
    public final HiddenViewSet hiddenViews = new HiddenViewSet();
    public final ArrayList mHiddenViews = new ArrayList();

    public ChildHelper(UpdateDispatcher callback) {
        this.callback = callback;
    }

    public int getChildCount() {
        return callback.host.getChildCount() - mHiddenViews.size();
    }

    /**
     * The index-th child that is not hidden.
     */
    public View getChildAt(int index) {
        // Counts only unhidden children. With children A, B and C and B hidden, index 1 gives C.
        int visible = -1;
        for (int i = 0; i < callback.host.getChildCount(); i++) {
            if (!hiddenViews.isHidden(i) && ++visible == index) {
                return callback.host.getChildAt(i);
            }
        }
        // An index past the last unhidden child gives null.
        return null;
    }

    public void hideView(View view) {
        int index = callback.host.indexOfChild(view);
        if (index >= 0) {
            hiddenViews.setHidden(index);
            mHiddenViews.add(view);
        }
    }

    public boolean unhideView(View view) {
        int index = callback.host.indexOfChild(view);
        if (index >= 0) {
            hiddenViews.clearHidden(index);
        }
        // Returns whether the view was in the hidden list, even if it is no longer a child of the
        // host.
        return mHiddenViews.remove(view);
    }
}
