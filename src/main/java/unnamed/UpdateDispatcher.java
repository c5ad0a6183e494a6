/*
 * Applies adapter changes to an item list view. It forwards batched edit operations to the layout
 * manager, finds the live holder for a position, and shifts or marks holder positions in the
 * attached children and in the recycler's scrap list after inserts, moves and range updates. It
 * also hands appearing or persisting holders to the default item animator. The offset methods set
 * layoutState.structureChanged when an attached child shifts, and they always request layout and
 * set layoutDirty. markRangeUpdated sets itemsChanged instead. Children come from the host's
 * childHelper and can include views listed in mHiddenViews.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

public final class UpdateDispatcher {
    public final ItemListView host;

    public UpdateDispatcher(ItemListView host) {
        this.host = host;
    }

    /**
     * type is one of EditOperation's codes, 1 add, 2 remove, 4 update or 8 move, and any other
     * value is ignored. For a move, itemCount holds the target position.
     */
    public void dispatchUpdate(EditOperation editOperation) {
        byte kind = editOperation.type;
        ItemListView list = host;

        if (kind == 1) {
            list.getLayoutManager().onItemsAdded(list, editOperation.positionStart, editOperation.itemCount);
            return;
        } else if (kind == 2) {
            list.getLayoutManager().onItemsRemoved(list, editOperation.positionStart, editOperation.itemCount);
            return;
        } else if (kind == 4) {
            list.getLayoutManager().onItemsUpdated(list, editOperation.positionStart, editOperation.itemCount);
            return;
        } else if (kind != 8) {
            return;
        }
        // Only kind 8 gets here; a move of position 3 to 7 becomes onItemsMoved(list, 3, 7, 1).
        list.getLayoutManager().onItemsMoved(list, editOperation.positionStart, editOperation.itemCount, 1);
    }

    /**
     * Scans the attached children for a holder at this position that is not removed. A match whose
     * view is visible ends the scan at once. A match whose view is hidden is remembered but the
     * scan goes on, so a later visible match wins. If only hidden matches exist, the last one is
     * kept and then rejected below, giving null; null also comes back when no child matches.
     */
    public ItemHolder findViewHolderForPosition(int position) {
        ItemListView list = host;
        int childCount = list.childHelper.getChildCount();
        ItemHolder itemHolder = null;

        for (int i = 0; i < childCount; i++) {
            ItemHolder childViewHolder = ItemListView.getHolder(list.childHelper.getChildAt(i));
            if (childViewHolder != null && !childViewHolder.isRemoved() && childViewHolder.position == position) {
                ChildHelper childHelper = list.childHelper;
                FrameLayout itemView = childViewHolder.itemView;
                if (((ArrayList) childHelper.mHiddenViews).contains(itemView)) {
                    itemHolder = childViewHolder;
                } else {
                    itemHolder = childViewHolder;
                    break;
                }
            }
        }

        if (itemHolder != null) {
            ChildHelper childHelper = list.childHelper;
            FrameLayout itemView = itemHolder.itemView;
            if (!((ArrayList) childHelper.mHiddenViews).contains(itemView)) {
                return itemHolder;
            }
        }
        return null;
    }

    /**
     * Marks holders whose position lies in [positionStart, positionStart + itemCount) as changed;
     * with 5 and 3, positions 5, 6 and 7 are hit. Attached children that are not invalidated get
     * flag bits 2 and 1024, and their layout params get updated set. Scrap holders in the range
     * get bit 2 and are removed from scrap.
     */
    public void markRangeUpdated(int positionStart, int itemCount) {
        ItemListView list = host;
        int childCount = list.childHelper.getChildCount();
        int positionEnd = positionStart + itemCount;

        for (int i = 0; i < childCount; i++) {
            View childAt = list.childHelper.getChildAt(i);
            ItemHolder childViewHolder = ItemListView.getHolder(childAt);
            if (childViewHolder != null && !childViewHolder.isInvalidated()) {
                int i3 = childViewHolder.position;
                if (i3 >= positionStart && i3 < positionEnd) {
                    childViewHolder.addFlags(2);
                    childViewHolder.addFlags(1024);
                    ((BaseLayoutParams) childAt.getLayoutParams()).updated = true;
                }
            }
        }

        AnimationDispatcher animationDispatcher = list.recycler;
        ArrayList arrayList = animationDispatcher.scrap;
        int size = arrayList.size();

        // The scrap is walked from the end so that removing index i4 does not shift the entries
        // still to be visited.
        for (int i4 = size - 1; i4 >= 0; i4--) {
            ItemHolder itemHolder = (ItemHolder) arrayList.get(i4);
            if (itemHolder != null) {
                int i5 = itemHolder.position;
                if (i5 >= positionStart && i5 < positionEnd) {
                    itemHolder.addFlags(2);
                    animationDispatcher.removeScrapAt(i4);
                }
            }
        }

        list.itemsChanged = true;
    }

    /**
     * Shifts every holder at or after positionStart down by itemCount; inserting 2 at 4 turns
     * position 4 into 6 and leaves 3 alone. Attached children that are invalidated are skipped,
     * while scrap holders are not checked for that. Only a shifted child sets structureChanged,
     * but requestLayout and layoutDirty run in every case.
     */
    public void offsetPositionsForInsert(int positionStart, int itemCount) {
        ItemListView list = host;
        int childCount = list.childHelper.getChildCount();

        for (int i = 0; i < childCount; i++) {
            ItemHolder childViewHolder = ItemListView.getHolder(list.childHelper.getChildAt(i));
            if (childViewHolder != null && !childViewHolder.isInvalidated() && childViewHolder.position >= positionStart) {
                childViewHolder.offsetPosition(itemCount, false);
                list.layoutState.structureChanged = true;
            }
        }

        ArrayList arrayList = list.recycler.scrap;
        int size = arrayList.size();

        for (int i2 = 0; i2 < size; i2++) {
            ItemHolder itemHolder = (ItemHolder) arrayList.get(i2);
            if (itemHolder != null && itemHolder.position >= positionStart) {
                itemHolder.offsetPosition(itemCount, false);
            }
        }

        list.requestLayout();
        list.layoutDirty = true;
    }

    /**
     * Moves one item from fromPosition to toPosition. That holder jumps the full distance, and
     * every other holder between the two, inclusive, shifts one step to close the gap. Moving 2 to
     * 5 turns 2 into 5 and 3, 4, 5 into 2, 3, 4. Moving 5 to 2 turns 5 into 2 and 2, 3, 4 into 3,
     * 4, 5. Unlike the insert path, invalidated holders are shifted too.
     */
    public void offsetPositionsForMove(int fromPosition, int toPosition) {
        ItemListView list = host;
        int childCount = list.childHelper.getChildCount();
        int scrapDelta = -1;
        int min;
        int max;
        int movementDelta;

        if (fromPosition < toPosition) {
            min = fromPosition;
            max = toPosition;
            movementDelta = -1;
        } else {
            max = fromPosition;
            min = toPosition;
            movementDelta = 1;
        }

        for (int childIndex = 0; childIndex < childCount; childIndex++) {
            View childAt = list.childHelper.getChildAt(childIndex);
            ItemHolder childViewHolder = ItemListView.getHolder(childAt);
            if (childViewHolder != null) {
                int position = childViewHolder.position;
                if (position >= min && position <= max) {
                    if (position == fromPosition) {
                        childViewHolder.offsetPosition(toPosition - fromPosition, false);
                    } else {
                        childViewHolder.offsetPosition(movementDelta, false);
                    }
                    list.layoutState.structureChanged = true;
                }
            }
        }

        AnimationDispatcher animationDispatcher = list.recycler;
        ArrayList arrayList = animationDispatcher.scrap;
        int scrapMin;
        int scrapMax;
        // The scrap pass uses the same range and the same one-step delta, with scrapDelta left at
        // -1 for a forward move.
        if (fromPosition < toPosition) {
            scrapMin = fromPosition;
            scrapMax = toPosition;
        } else {
            scrapMax = fromPosition;
            scrapMin = toPosition;
            scrapDelta = 1;
        }

        int size = arrayList.size();
        for (int z = 0; z < size; z++) {
            ItemHolder itemHolder = (ItemHolder) arrayList.get(z);
            if (itemHolder != null) {
                int position = itemHolder.position;
                if (position >= scrapMin && position <= scrapMax) {
                    if (position == fromPosition) {
                        itemHolder.offsetPosition(toPosition - fromPosition, false);
                    } else {
                        itemHolder.offsetPosition(scrapDelta, false);
                    }
                }
            }
        }

        list.requestLayout();
        list.layoutDirty = true;
    }

    /**
     * Starts the animation for a holder that appears after layout. The holder is first marked not
     * recyclable. If it had a pre-layout spot at different coordinates, it is animated as a move
     * from there. Otherwise it is reset, made fully transparent and queued as a pending add.
     * Pending animations run only when animateMove reports work or an add was queued.
     */
    public void animateAppearance(ItemHolder viewHolder, GridPoint preLayoutInfo, GridPoint postLayoutInfo) {
        viewHolder.setIsRecyclable(false);
        ItemListView list = host;

        DefaultItemAnimator defaultItemAnimator = (DefaultItemAnimator) list.itemAnimator;
        boolean animating;

        // A null preLayoutInfo, or identical x and y before and after, is treated as a new item,
        // so it fades in instead of moving.
        if (preLayoutInfo != null && (preLayoutInfo.x != postLayoutInfo.x || preLayoutInfo.y != postLayoutInfo.y)) {
            animating = defaultItemAnimator.animateMove(viewHolder, preLayoutInfo.x, preLayoutInfo.y, postLayoutInfo.x, postLayoutInfo.y);
        } else {
            // fade the new item in from transparent
            defaultItemAnimator.resetAnimation(viewHolder);
            viewHolder.itemView.setAlpha(0.0f);
            defaultItemAnimator.pendingAdd.add(viewHolder);
            animating = true;
        }
        if (animating) {
            list.runPendingAnimations();
        }
    }

    /**
     * Animates a holder that stays through the layout pass. It is taken out of scrap, detached
     * from the list and marked not recyclable. Here right and bottom hold the post-layout x and y,
     * and they fall back to the view's current left and top when postInfo is null. A removed
     * holder, or one whose spot did not change, is reset and queued as a pending remove. Otherwise
     * it animates as a move, for example from (0,100) to (0,200).
     */
    public void animatePersistence(ItemHolder viewHolder, GridPoint preInfo, GridPoint postInfo) {
        ItemListView list = host;
        AnimationDispatcher recycler = list.recycler;
        recycler.unscrap(viewHolder);
        list.detachViewHolder(viewHolder);

        viewHolder.setIsRecyclable(false);
        DefaultItemAnimator dIA = (DefaultItemAnimator) list.itemAnimator;

        int left = preInfo.x;
        int top = preInfo.y;
        View view = viewHolder.itemView;
        int right;
        if (postInfo == null) {
            right = view.getLeft();
        } else {
            right = postInfo.x;
        }
        int bottom;
        if (postInfo == null) {
            bottom = view.getTop();
        } else {
            bottom = postInfo.y;
        }

        boolean animating;
        if (viewHolder.isRemoved() || (left == right && top == bottom)) {
            dIA.resetAnimation(viewHolder);
            dIA.pendingRemove.add(viewHolder);
            animating = true;
        } else {
            // Lays the view out at its final x and y with its current width and height before the
            // move is handed to the animator.
            view.layout(right, bottom, view.getWidth() + right, view.getHeight() + bottom);
            animating = dIA.animateMove(viewHolder, left, top, right, bottom);
        }

        if (animating) {
            list.runPendingAnimations();
        }
    }

    /**
     * Removes the child at index i. If there is a child there, it is first reported through
     * dispatchChildDetached and its view animation is cleared. removeViewAt runs even when
     * getChildAt returned null.
     */
    public void removeChildAt(int i) {
        ItemListView host = this.host;
        View childAt = host.getChildAt(i);
        if (childAt != null) {
            host.dispatchChildDetached(childAt);
            childAt.clearAnimation();
        }
        host.removeViewAt(i);
    }
}
