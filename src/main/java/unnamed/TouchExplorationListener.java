/*
 * Reacts when touch exploration turns on by bringing a view hidden by scrolling back into sight.
 * behaviorType picks which of two Material behavior types the stored behavior is cast to.
 */
package unnamed;

import android.view.View;
import android.view.accessibility.AccessibilityManager;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;
import com.google.android.material.behavior.HideViewOnScrollBehavior;

public final class TouchExplorationListener implements AccessibilityManager.TouchExplorationStateChangeListener {

    /**
     * 0 selects HideBottomViewOnScrollBehavior and any other value selects
     * HideViewOnScrollBehavior; a behavior of the other type fails the cast.
     */
    public final byte behaviorType;
    public final CoordinatorLayout.Behavior behavior;
    public final View view;

    public TouchExplorationListener(CoordinatorLayout.Behavior behavior, View view, byte tagType) {
        this.behaviorType = tagType;
        this.behavior = behavior;
        this.view = view;
    }

    @Override
    public final void onTouchExplorationStateChanged(boolean enabled) {
        switch (behaviorType) {
            case 0:
                HideBottomViewOnScrollBehavior entry = (HideBottomViewOnScrollBehavior) behavior;
                // Acts only when touch exploration turns on while the view is scrolled away;
                // turning it off does nothing.
                if (enabled && entry.isScrolledDown()) {
                    entry.slideUp(view);
                }
                break;
            default:
                // Same rule as case 0 for the general behavior: the view slides in only when touch
                // exploration is enabled and the view is scrolled out.
                HideViewOnScrollBehavior entryOffset = (HideViewOnScrollBehavior) behavior;
                if (enabled && entryOffset.isScrolledOut()) {
                    entryOffset.slideIn(view);
                }
                break;
        }
    }
}
