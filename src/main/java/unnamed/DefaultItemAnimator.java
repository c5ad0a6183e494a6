/*
 * The animate calls only set views to their starting look and queue an info or a holder;
 * runPendingAnimations hands the run to TaskRunnable kind 127 on the recycler's host.
 * resetAnimation cancels a holder's earlier work before it is queued again and ends with
 * dispatchFinishedWhenDone, which runs the waiting end listeners once isPending reports nothing
 * left.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;

/**
 * Animates list changes: removed items fade out, moved items slide, changed items cross-fade and
 * added items fade in, in that order. Changes wait in the pending lists until the list runs
 * them; the running lists hold the batches and holders being animated.
 */
public class DefaultItemAnimator extends BaseItemAnimator {
    /**
     * These durations are not read by this class itself.
     */
    public long duration = 120;
    public long moveDuration = 250;
    public long changeDuration = 250;
    public long addDuration = 120;

    public final ArrayList pendingRemove = new ArrayList();
    public final ArrayList pendingMove = new ArrayList();
    public final ArrayList pendingChange = new ArrayList();
    public final ArrayList pendingAdd = new ArrayList();

    public final ArrayList movesRunning = new ArrayList();
    public final ArrayList changesRunning = new ArrayList();
    public final ArrayList addsRunning = new ArrayList();

    public final ArrayList removesRunning = new ArrayList();
    public final ArrayList moveAnimations = new ArrayList();
    public final ArrayList changeAnimations = new ArrayList();
    public final ArrayList addAnimations = new ArrayList();

    /**
     * Runs the pending animations of the list this animator serves.
     */
    @Override
    public void runPendingAnimations() {
        if (recycler != null) {
            // Without a recycler nothing runs and the pending lists stay filled.
            new TaskRunnable(recycler.host, (byte) 127).run();
        }
    }

    @Override
    public boolean isPending() {
        // True while any of the eleven lists holds an entry, so end listeners wait until every
        // list is empty.
        return !pendingAdd.isEmpty() || !pendingChange.isEmpty() || !pendingMove.isEmpty() || !pendingRemove.isEmpty()
                || !moveAnimations.isEmpty() || !removesRunning.isEmpty() || !addAnimations.isEmpty() || !changeAnimations.isEmpty()
                || !movesRunning.isEmpty() || !addsRunning.isEmpty() || !changesRunning.isEmpty();
    }

    @Override
    public boolean animateChange(ItemHolder oldHolder, ItemHolder newHolder, GridPoint drawPoint, GridPoint finalPoint) {
        int fromX = drawPoint.x;
        int fromY = drawPoint.y;
        // A missing final point means the item stays put, so only the cross-fade remains.
        int toX = finalPoint != null ? finalPoint.x : fromX;
        int toY = finalPoint != null ? finalPoint.y : fromY;
        // The same holder on both sides is treated as a move, not a cross-fade.
        if (oldHolder == newHolder) {
            return animateMove(oldHolder, fromX, fromY, toX, toY);
        }
        View oldView = oldHolder.itemView;
        // Translation and alpha are saved because resetAnimation may zero the translation (for a
        // pending move) and set alpha to 1; restoring them keeps the old view where it is drawn.
        float translationX = oldView.getTranslationX();
        float translationY = oldView.getTranslationY();
        float alpha = oldView.getAlpha();
        resetAnimation(oldHolder);
        // Example: from y 100 to 160 with old translation 10 gives deltaY 50; the new view gets
        // translation -50, so it is drawn at 110 where the old view shows, and starts invisible.
        int deltaX = (int) (toX - fromX - translationX);
        int deltaY = (int) (toY - fromY - translationY);
        oldView.setTranslationX(translationX);
        oldView.setTranslationY(translationY);
        oldView.setAlpha(alpha);
        if (newHolder != null) {
            resetAnimation(newHolder);
            newHolder.itemView.setTranslationX(-deltaX);
            newHolder.itemView.setTranslationY(-deltaY);
            newHolder.itemView.setAlpha(0.0f);
        }
        pendingChange.add(new ChangeInfo(oldHolder, newHolder, fromX, fromY, toX, toY));
        return true;
    }

    @Override
    public void animateAdd(ItemHolder holder) {
        resetAnimation(holder);
        holder.itemView.setAlpha(0.0f);
        pendingAdd.add(holder);
    }

    /**
     * Queues a slide from the old place to the new one; false when the item did not move.
     */
    public boolean animateMove(ItemHolder holder, int fromX, int fromY, int toX, int toY) {
        View view = holder.itemView;
        // The current translation is folded in so a move cut off midway starts from where the view
        // shows: fromY 100 with translation -30 becomes 70, and toward 200 the view gets
        // translation -130.
        fromX += (int) view.getTranslationX();
        fromY += (int) view.getTranslationY();
        resetAnimation(holder);
        int deltaX = toX - fromX;
        int deltaY = toY - fromY;
        // With nothing to slide, the finish is reported at once and false tells the caller that
        // nothing was queued.
        if (deltaX == 0 && deltaY == 0) {
            dispatchMoveFinished(holder);
            return false;
        }
        if (deltaX != 0) {
            view.setTranslationX(-deltaX);
        }
        if (deltaY != 0) {
            view.setTranslationY(-deltaY);
        }
        pendingMove.add(new MoveInfo(holder, fromX, fromY, toX, toY));
        return true;
    }

    /**
     * Stops the item's running animation and drops its pending ones, leaving the view where it
     * belongs.
     */
    public void resetAnimation(ItemHolder holder) {
        View view = holder.itemView;
        view.animate().cancel();
        // Walks backwards so that removing an entry does not shift the ones still to check.
        for (int i = pendingMove.size() - 1; i >= 0; i--) {
            if (((MoveInfo) pendingMove.get(i)).holder == holder) {
                view.setTranslationX(0.0f);
                view.setTranslationY(0.0f);
                pendingMove.remove(i);
                dispatchMoveFinished(holder);
            }
        }
        // remove returns true only when the holder was queued, so a finish is reported only for
        // work that existed.
        if (pendingRemove.remove(holder)) {
            view.setAlpha(1.0f);
            dispatchAnimationFinished(holder);
        }
        if (pendingAdd.remove(holder)) {
            view.setAlpha(1.0f);
            dispatchAnimationFinished(holder);
        }
        // After the cleanup, the waiting end listeners run if nothing else is left.
        dispatchFinishedWhenDone();
    }

    public void dispatchAnimationFinished(ItemHolder holder) {
        BaseItemAnimator.dispatchFinished(holder);
    }

    public void dispatchMoveFinished(ItemHolder holder) {
        dispatchAnimationFinished(holder);
    }

    /**
     * Once nothing is pending or running, the listeners waiting for the end are run and cleared.
     */
    public void dispatchFinishedWhenDone() {
        // Nothing happens while work remains or when the base class has no listener list.
        if (isPending() || pendingAnimations == null) {
            return;
        }
        // The listeners are copied and the list is cleared before any runs, so one that registers
        // a new listener keeps it for a later pass instead of running it now or disturbing the
        // loop.
        ArrayList listeners = new ArrayList(pendingAnimations);
        pendingAnimations.clear();
        for (Object listener : listeners) {
            // Entries that are not Runnable are dropped without being run.
            if (listener instanceof Runnable) {
                ((Runnable) listener).run();
            }
        }
    }
}
