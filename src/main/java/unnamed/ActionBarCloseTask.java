/*
 * Controls an action bar context view's visibility through WorkerLifecycle callbacks. start sets
 * the cancelled flag. stop makes the view visible and clears the flag. release applies
 * animationMode as the visibility only while the flag is clear.
 */
package unnamed;

import androidx.appcompat.widget.ActionBarContextView;

public final class ActionBarCloseTask implements WorkerLifecycle {
    public final ActionBarContextView actionBarView;
    /**
     * release passes this straight to setVisibility, so it must hold a View visibility constant
     * such as VISIBLE (0), INVISIBLE (4) or GONE (8).
     */
    public byte animationMode;

    public boolean cancelled;

    public ActionBarCloseTask(ActionBarContextView actionBarView) {
        this.actionBarView = actionBarView;
        this.cancelled = false;
    }

    @Override // unnamed.WorkerLifecycle
    public final void start() {
        this.cancelled = true;
    }

    @Override // unnamed.WorkerLifecycle
    public final void stop() {
        this.actionBarView.setVisibility(android.view.View.VISIBLE);
        this.cancelled = false;
    }

    @Override // unnamed.WorkerLifecycle
    public final void release() {
        if (!this.cancelled) {
            ActionBarContextView actionBarContextView = this.actionBarView;
            // The served view drops its finished animation itself.
            actionBarContextView.setVisibility(this.animationMode);
        }
    }
}
