/*
 * Abstract base for the list item animators: subclasses supply the four abstract animation
 * methods, and this class adds two helpers for after an animation ends. dispatchFinished reports a
 * finished holder to its owning list. removeAnimatedView makes the holder recyclable and clears
 * its shadow links. If the holder's view is a hidden child of the host list, or no longer a child
 * at all, it also unhides it, removes it and recycles the holder. The recycler field must be set
 * first, or removeAnimatedView does nothing.
 */
package unnamed;

import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * Base class for the item animations of an {@link ItemListView}.
 */
public abstract class BaseItemAnimator {

	/**
	 * Link to the host list; removeAnimatedView returns at once while this is null.
	 */
	public UpdateDispatcher recycler;
	public byte moveFlags;
	public byte changeFlags;
	public short addFlags;
	public short removeFlags;
	public ArrayList pendingAnimations;

	public abstract void runPendingAnimations();

	public abstract boolean isPending();

	public abstract boolean animateChange(ItemHolder oldHolder, ItemHolder newHolder,
			GridPoint drawPoint, GridPoint finalPoint);

	public abstract void animateAdd(ItemHolder item);

	/**
	 * Tells the owning list that the holder's animation has finished,
	 * unless the holder blocks it or carries flag 0x4.
	 */
	public static void dispatchFinished(ItemHolder holder) {
		int flag = holder.flags;
		// Reports only when the holder is not blocked and bit 0x4 is clear; for example flags 0x6
		// has 0x4 set, so nothing is reported.
		if (!holder.isDispatchBlocked() && (flag&0x4)== 0) {
			final ItemListView recyclerView = holder.ownerView;
			if (null != recyclerView) {
				recyclerView.onAnimationFinished(holder);
			}

		}
	}

	public final void removeAnimatedView(ItemHolder holder) {

		if (recycler == null) {
			return;
		}
		final ItemListView rv = recycler.host;
		boolean exists = true;
		// Marked recyclable before removal so the recycle step below can take it back.
		holder.setIsRecyclable(true);
		FrameLayout view = holder.itemView;
		// The shadowed link is dropped only when no shadowing holder exists, and the shadowing
		// link is then always cleared.
		if (holder.shadowedHolder != null && holder.shadowingHolder == null) {
			holder.shadowedHolder = null;
		}
		holder.shadowingHolder = null;
		// holders flagged 0x10 stay attached as children
		if ((holder.flags & 0x10) != 0) {
			return;
		}
		AnimationDispatcher dispatcher = rv.recycler;

		// Brackets the child changes below; each normal path reaches the matching
		// stopInterceptLayout call at the end.
		rv.startInterceptLayout();
		ChildHelper helper = rv.childHelper;

		final HiddenViewSet hiddenViews = (HiddenViewSet)helper.hiddenViews;

		UpdateDispatcher dispatcher_1 = (UpdateDispatcher)helper.callback;
		// -1 means the view is no longer a child, so it is only unhidden but still recycled. A
		// hidden child is unhidden and removed, then recycled. A visible child is left attached
		// and exists becomes false.
		int childIndex = dispatcher_1.host.indexOfChild(view);
		if (childIndex == -1) {
			helper.unhideView(view);
		} else if (hiddenViews.isHidden(childIndex)) {
			hiddenViews.clearHidden(childIndex);
			helper.unhideView(view);
			dispatcher_1.removeChildAt(childIndex);
			exists = true;
		} else {
			exists = false;
		}

		if (exists) {
			ItemHolder viewHolder = ItemListView.getHolder(view);
			dispatcher.unscrap(viewHolder);
			dispatcher.recycleHolder(viewHolder);
		}
		// Passes true when the view was left in place; such a view that is temporarily detached is
		// then removed as a detached view.
		rv.stopInterceptLayout(!exists);
		if (!exists && holder.isTempDetached()) {
			rv.removeDetachedView(view, false);
		}
	}
}
