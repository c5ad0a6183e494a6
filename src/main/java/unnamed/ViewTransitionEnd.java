/*
 * Holder of a container, one of its child views and a ReceiverHelper listener; all three are set
 * once in the constructor.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * What ends a child's view transition in its container once the animation is over, and the
 * effect that is then done.
 */
public final class ViewTransitionEnd {
    public final ViewGroup container;
    public final View child;
    public final ReceiverHelper listener;

    public ViewTransitionEnd(ViewGroup container, View child, ReceiverHelper listener) {
        this.container = container;
        this.child = child;
        this.listener = listener;
    }
}
