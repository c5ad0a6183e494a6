package unnamed;

import android.view.View;
import android.view.accessibility.AccessibilityManager;

import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;
import com.google.android.material.behavior.HideViewOnScrollBehavior;

public final class TouchExplorationListener implements AccessibilityManager.TouchExplorationStateChangeListener {

    public final byte behaviorType;
    public final BehaviorBase behavior;
    public final View view;

    public TouchExplorationListener(BehaviorBase behavior, View view, byte tagType) {
        this.behaviorType = tagType;
        this.behavior = behavior;
        this.view = view;
    }

    @Override
    public final void onTouchExplorationStateChanged(boolean enabled) {
        // 0 selects HideBottomViewOnScrollBehavior and any other value HideViewOnScrollBehavior; a
        // behavior of the other type throws ClassCastException.
        switch (behaviorType) {
            case 0:
                HideBottomViewOnScrollBehavior entry = (HideBottomViewOnScrollBehavior) behavior;
                // Acts only when touch exploration turns on and j is 1; turning it off does
                // nothing.
                if (enabled && entry.j == 1) {
                    entry.r(view);
                }
                break;
            default:
                HideViewOnScrollBehavior entryOffset = (HideViewOnScrollBehavior) behavior;
                if (enabled && entryOffset.j == 1) {
                    entryOffset.s(view);
                }
                break;
        }
    }
}
