/*
 * Runnable that starts one batch of pending item animations on a DefaultItemAnimator, with kind
 * choosing the batch type: 0 for moves, 1 for changes, and any other value for additions. Each
 * case walks its list and adds every holder to the animator's matching running list. It then
 * starts a ViewPropertyAnimator whose listener gets the animator and holder. Afterwards the batch
 * list is emptied and removed from movesRunning, changesRunning or addsRunning.
 */
package unnamed;

import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;

import java.util.ArrayList;

public final class ItemAnimationRunner implements Runnable {

    public final byte kind;

    public final DefaultItemAnimator manager;

    public final ArrayList pending;

    public ItemAnimationRunner(DefaultItemAnimator manager, ArrayList list, byte b) {
        this.kind = b;
        this.manager = manager;
        this.pending = list;
    }

    @Override
    public final void run() {
        DefaultItemAnimator addManager;
        DefaultItemAnimator changeManager;
        DefaultItemAnimator moveManager;
        View view;
        View view2;
        switch (this.kind) {
            case 0:
                moveManager = this.manager;
                ArrayList moves = this.pending;
                int i3 = 0;
                int size = moves.size();
                while (i3 < size) {
                    Object obj = moves.get(i3);
                    i3++;
                    MoveInfo moveInfo = (MoveInfo) obj;
                    ItemHolder holder = moveInfo.holder;
                    int fromX = moveInfo.fromX;
                    int fromY = moveInfo.fromY;
                    int toX = moveInfo.toX;
                    int toY = moveInfo.toY;
                    FrameLayout itemView = holder.itemView;
                    int deltaX = toX - fromX;
                    int deltaY = toY - fromY;
                    // Animating translation to 0 carries each view from its current offset to its
                    // laid-out position. An axis whose delta is 0 gets no translation animation.
                    if (deltaX != 0) {
                        itemView.animate().translationX(0.0f);
                    }
                    if (deltaY != 0) {
                        itemView.animate().translationY(0.0f);
                    }
                    // View.animate() returns the same animator for a view, so the duration and
                    // listener set here also govern the translations queued above.
                    ViewPropertyAnimator animate = itemView.animate();
                    moveManager.moveAnimations.add(holder);
                    // For example, a move from (10,40) to (10,100) gives deltaX 0 and deltaY 60,
                    // so only translationY is animated and the listener receives both deltas.
                    animate.setDuration(moveManager.moveDuration).setListener(new ViewSwipeAnimatorListener(moveManager, holder, deltaX, itemView, deltaY, animate)).start();
                }
                // Emptying the list and removing it from movesRunning ends this batch's
                // bookkeeping in the animator.
                moves.clear();
                moveManager.movesRunning.remove(moves);
                return;
            case 1:
                changeManager = this.manager;
                ArrayList changes = this.pending;
                int i10 = 0;
                int size2 = changes.size();
                while (i10 < size2) {
                    Object obj2 = changes.get(i10);
                    i10++;
                    ChangeInfo changeInfo = (ChangeInfo) obj2;
                    ArrayList running = changeManager.changeAnimations;
                    long changeDuration = changeManager.changeDuration;
                    ItemHolder oldHolder = changeInfo.oldHolder;
                    // Either side of a change may be null, and only a present holder's view is
                    // animated and added to changeAnimations.
                    if (oldHolder == null) {
                        view = null;
                    } else {
                        view = oldHolder.itemView;
                    }
                    ItemHolder newHolder = changeInfo.newHolder;
                    if (newHolder == null) {
                        view2 = null;
                    } else {
                        view2 = newHolder.itemView;
                    }
                    if (view != null) {
                        ViewPropertyAnimator oldAnimator = view.animate().setDuration(changeDuration);
                        running.add(changeInfo.oldHolder);
                        // The old view moves by the change offset while fading to alpha 0. For
                        // example, fromX 0 and toX 50 slide it 50 pixels right.
                        oldAnimator.translationX((float) (changeInfo.toX - changeInfo.fromX));
                        oldAnimator.translationY((float) (changeInfo.toY - changeInfo.fromY));
                        oldAnimator.alpha(0.0f).setListener(new ChangeAnimatorListener(changeManager, changeInfo, oldAnimator, view, (byte) 0)).start();
                    }
                    if (view2 != null) {
                        ViewPropertyAnimator newAnimator = view2.animate();
                        running.add(changeInfo.newHolder);
                        // The new view returns to translation 0 and fades to alpha 1. Its listener
                        // is built with byte 1, while the old view's listener gets byte 0.
                        newAnimator.translationX(0.0f).translationY(0.0f).setDuration(changeDuration).alpha(1.0f).setListener(new ChangeAnimatorListener(changeManager, changeInfo, newAnimator, view2, (byte) 1)).start();
                    }
                }
                changes.clear();
                changeManager.changesRunning.remove(changes);
                return;
            default:
                addManager = this.manager;
                ArrayList additions = this.pending;
                int i11 = 0;
                int size3 = additions.size();
                while (i11 < size3) {
                    Object obj3 = additions.get(i11);
                    i11++;
                    ItemHolder addedHolder = (ItemHolder) obj3;
                    FrameLayout addedView = addedHolder.itemView;
                    ViewPropertyAnimator animate3 = addedView.animate();
                    addManager.addAnimations.add(addedHolder);
                    // Additions only fade in to alpha 1 over addDuration. The listener gets the
                    // holder, view and animator.
                    animate3.alpha(1.0f).setDuration(addManager.addDuration).setListener(new AnimatorCleanupListener(addManager, addedHolder, addedView, animate3)).start();
                }
                additions.clear();
                addManager.addsRunning.remove(additions);
                return;
        }
    }
}
