/*
 * Holds the pieces of a window's action bar: the context view and overlay layout, the action mode
 * on show, and a mode and callback kept while the bar is deferred. setUiVisible shows or hides the
 * context view directly.
 */
package unnamed;

import android.content.Context;

import androidx.appcompat.widget.ActionBarContextView;
import androidx.appcompat.widget.ActionBarOverlayLayout;

/**
 * The action bar of a window: the action mode it shows in its context view, or the one waiting to
 * be ended while the bar is deferred.
 */
public final class ActionBarPresenter {
    public final Context context;
    public ActionBarContextView contextView;
    public ActionBarOverlayLayout overlayLayout;
    public ContextualActionMode actionMode;
    public boolean isDeferred;
    public ContextualActionMode pendingMode;
    public DataBuffer pendingCallback;
    public boolean hideOnContentScroll;

    public ActionBarPresenter(Context context) {
        this.context = context;
    }

    /** Shows the context view over the bar, or hides it again. */
    public final void setUiVisible(boolean visible) {
        // contextView has to be set before this call. GONE is used rather than INVISIBLE, so the
        // view gives up its layout space.
        this.contextView.setVisibility(visible ? android.view.View.VISIBLE : android.view.View.GONE);
    }
}
