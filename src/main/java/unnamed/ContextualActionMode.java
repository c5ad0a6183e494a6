/*
 * Runs a contextual action mode for an ActionBarPresenter. It owns a MenuBuilder that reports back
 * to it, and it forwards title, subtitle and custom view to the presenter's ActionBarContextView.
 * Menu events go to the DataBuffer callback. The mode counts as active only while
 * presenter.actionMode points to this object, and reset and collapse do nothing otherwise. reset
 * nulls the callback, so the menu-event methods check it for null first.
 */
package unnamed;

import android.content.Context;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.widget.ActionBarContextView;

import java.lang.ref.WeakReference;

public final class ContextualActionMode extends ToolbarWrapper2 implements ActionModeCallback {

    public final ActionBarPresenter presenter;

    public final Context context;

    public DataBuffer callback;

    public final MenuBuilder menu;

    /**
     * Held weakly, so the mode does not keep the custom view alive. getCustomView returns null if
     * no view was set or it has been collected.
     */
    public WeakReference customViewRef;

    public ContextualActionMode(ActionBarPresenter actionBarPresenter, Context context, DataBuffer callback) {
        this.presenter = actionBarPresenter;
        this.context = context;
        this.callback = callback;
        MenuBuilder menuModel = new MenuBuilder(context);
        menuModel.configured = true;
        this.menu = menuModel;
        // Registering this as the menu's callback routes menu events to the MenuBuilder-taking
        // overrides below.
        this.menu.callback = this;
    }

    @Override
    public final void reset() {
        ActionBarPresenter actionBarPresenter = this.presenter;
        // A stale mode that is no longer the presenter's current one returns without touching the
        // presenter.
        if (actionBarPresenter.actionMode == this) {
            boolean z = actionBarPresenter.isDeferred;
            // When the presenter is deferring, this mode and its callback are parked in
            // pendingMode and pendingCallback instead of calling onDestroy now. In both cases the
            // callback is dropped afterwards.
            if (z) {
                actionBarPresenter.pendingMode = this;
                actionBarPresenter.pendingCallback = this.callback;
            } else {
                this.callback.onDestroy(this);
            }
            this.callback = null;
            actionBarPresenter.setUiVisible(false);
            ActionBarContextView actionBarContextView = actionBarPresenter.contextView;
            actionBarContextView.closeMode();
            actionBarPresenter.overlayLayout.setHideOnContentScrollEnabled(actionBarPresenter.hideOnContentScroll);
            // Clearing actionMode last makes later reset, collapse and menu-event calls on this
            // instance no-ops or false.
            actionBarPresenter.actionMode = null;
        }
    }

    @Override
    public final View getCustomView() {
        WeakReference weakReference = this.customViewRef;
        if (weakReference != null) {
            return (View) weakReference.get();
        }
        return null;
    }

    @Override
    public final boolean onActionItemClicked(MenuBuilder menuModel, MenuItem menuItem) {
        DataBuffer currentCallback = this.callback;
        if (currentCallback != null) {
            // The callback's target must be a TableSourceHolder, and its answer is returned as the
            // handled flag. After reset the callback is null and clicks return false.
            return ((TableSourceHolder) currentCallback.target).onItemClicked(this, menuItem);
        }
        return false;
    }

    @Override
    public final MenuBuilder getMenu() {
        return this.menu;
    }

    @Override
    public final MenuInflater getMenuInflater() {
        return new SupportMenuInflater(this.context);
    }

    @Override
    public final CharSequence getSubtitle() {
        return this.presenter.contextView.getSubtitle();
    }

    @Override
    public final CharSequence getTitle() {
        return this.presenter.contextView.getTitle();
    }

    @Override
    public final void collapse() {
        if (this.presenter.actionMode == this) {
            this.menu.suspendUpdates();
            try {
                // callback is non-null here because reset clears it only together with
                // presenter.actionMode. The finally block resumes menu updates even if onPrepare
                // throws.
                this.callback.onPrepare(this, this.menu);
            } finally {
                this.menu.resumeUpdates();
            }
        }
    }

    @Override
    public final boolean isShowing() {
        return this.presenter.contextView.isTitleOptional();
    }

    @Override
    public final void setCustomView(View view) {
        this.presenter.contextView.setCustomView(view);
        this.customViewRef = new WeakReference(view);
    }

    @Override
    public final void setIcon(int i) {
        // Resolves the resource id to a string through the presenter's context and shows it as the
        // subtitle.
        setSubtitle(this.presenter.context.getResources().getString(i));
    }

    @Override
    public final void setSubtitle(CharSequence charSequence) {
        this.presenter.contextView.setSubtitle(charSequence);
    }

    @Override
    public final void setLogo(int i) {
        // Resolves the resource id to a string through the presenter's context and shows it as the
        // title.
        setTitle(this.presenter.context.getResources().getString(i));
    }

    @Override
    public final void onDestroyActionMode(MenuBuilder menuModel) {
        // Skipped after reset. Otherwise the menu is re-prepared through collapse, and the context
        // view's overflow menu is shown.
        if (this.callback != null) {
            collapse();
            this.presenter.contextView.showOverflowMenu();
        }
    }

    @Override
    public final void setTitle(CharSequence charSequence) {
        this.presenter.contextView.setTitle(charSequence);
    }

    @Override
    public final void setHomeEnabled(boolean b) {
        // Stores the flag in the inherited ready field and mirrors it to the context view's
        // title-optional state, which isShowing reads back.
        this.ready = b;
        this.presenter.contextView.setTitleOptional(b);
    }
}
