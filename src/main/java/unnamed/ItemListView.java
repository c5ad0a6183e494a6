/*
 * A RecyclerView that adds its own item animation bookkeeping: holders hang on each child's tag,
 * runPendingAnimations posts at most one TaskRunnable per frame, onAnimationFinished returns a
 * finished holder's view to recycling or removes it, and a counted interception defers
 * requestLayout until the last stopInterceptLayout.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A recycler list that runs its own item animations: it keeps the helpers they work through (its
 * children without the hidden ones, the detached holders, the layout state) and posts the
 * pending animations once per frame.
 */
public class ItemListView extends RecyclerView {
    /**
     * Field initializers run in order, so dispatcher exists before childHelper is built from it.
     */
    public final UpdateDispatcher dispatcher = new UpdateDispatcher(this);
    public final ChildHelper childHelper = new ChildHelper(dispatcher);
    public final AnimationDispatcher recycler = new AnimationDispatcher();
    public final ListState layoutState = new ListState();
    public BaseItemAnimator itemAnimator;
    public CarouselLayoutHelper layoutHelper;
    public boolean itemsChanged;
    public boolean layoutDirty;
    public boolean refreshing;
    public int interceptCount;
    public boolean layoutRequestedWhileIntercepted;

    public ItemListView(Context context) {
        super(context);
    }

    /**
     * The holder of a child view, kept in its tag; null for a view that is not an item.
     */
    public static ItemHolder getHolder(View child) {
        if (child == null) {
            return null;
        }
        Object tag = child.getTag();
        // Any other tag, or none, means the view is not an item.
        return tag instanceof ItemHolder ? (ItemHolder) tag : null;
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        // layoutHelper is reset to null for any other manager, including null.
        layoutHelper = layout instanceof CarouselLayoutHelper ? (CarouselLayoutHelper) layout : null;
    }

    /**
     * Runs the pending item animations on the next frame; one run is posted at a time.
     */
    public void runPendingAnimations() {
        // Once refreshing is true, later calls post nothing until it is cleared; a detached list
        // posts nothing.
        if (!refreshing && isAttachedToWindow()) {
            postOnAnimation(new TaskRunnable(this, (byte) 127));
            refreshing = true;
        }
    }

    public void detachViewHolder(ItemHolder holder) {
        int index = indexOfChild(holder.itemView);
        if (index >= 0) {
            // The 256 flag is set before detaching so onAnimationFinished later knows to use
            // removeDetachedView; a view not among the children is left alone.
            holder.addFlags(256);
            detachViewFromParent(index);
        }
    }

    /**
     * An item's animation ended: it may be recycled again, and a view kept only for the
     * animation is removed.
     */
    public void onAnimationFinished(ItemHolder holder) {
        // Balances one earlier setIsRecyclable(false); only when the count reaches 0 does 16 clear
        // and the view get handled below.
        holder.setIsRecyclable(true);
        // A shadow link is cleared only from the side that is not itself shadowed; shadowingHolder
        // is always cleared.
        if (holder.shadowedHolder != null && holder.shadowingHolder == null) {
            holder.shadowedHolder = null;
        }
        holder.shadowingHolder = null;
        if ((holder.flags & 16) == 0) {
            // A view childHelper was keeping hidden for the animation is removed outright;
            // otherwise a temporarily detached view is dropped as detached.
            boolean removed = childHelper.unhideView(holder.itemView);
            if (removed) {
                removeView(holder.itemView);
            } else if (holder.isTempDetached()) {
                removeDetachedView(holder.itemView, false);
            }
        }
    }

    /**
     * While intercepted, layout requests are held back and replayed when the interception ends.
     */
    public void startInterceptLayout() {
        // Calls nest: each start needs one stop, and layout waits until the count returns to 0.
        interceptCount++;
    }

    public void stopInterceptLayout(boolean performLayout) {
        if (interceptCount > 0) {
            interceptCount--;
        }
        // A request held back is replayed only if the last stop asks for layout; either way the
        // held request is forgotten.
        if (interceptCount == 0) {
            if (performLayout && layoutRequestedWhileIntercepted) {
                requestLayout();
            }
            layoutRequestedWhileIntercepted = false;
        }
    }

    @Override
    public void requestLayout() {
        // A request during interception is only noted, not passed to RecyclerView.
        if (interceptCount > 0) {
            layoutRequestedWhileIntercepted = true;
            return;
        }
        super.requestLayout();
    }

    /**
     * Tells the list that a child is leaving it.
     */
    public void dispatchChildDetached(View child) {
        onChildDetachedFromWindow(child);
    }

    @Override
    public void removeDetachedView(View child, boolean animate) {
        // Re-declared public so this class's callers can drop a detached child; it only calls
        // super.
        super.removeDetachedView(child, animate);
    }
}
