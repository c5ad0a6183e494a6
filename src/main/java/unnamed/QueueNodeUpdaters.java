/*
 * Supplies BaseCallback's atomic field operations through five AtomicReferenceFieldUpdaters passed
 * in by the caller: waiter thread, waiter next link, pending-result head, listener state and
 * result item. The plain setters use lazySet. Each compare-and-set retries for as long as the
 * field still holds the expected reference, and returns false only after some other value has
 * replaced it.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class QueueNodeUpdaters extends BaseCallback {

    public final AtomicReferenceFieldUpdater threadUpdater;

    public final AtomicReferenceFieldUpdater nextUpdater;

    public final AtomicReferenceFieldUpdater headUpdater;

    public final AtomicReferenceFieldUpdater stateUpdater;

    public final AtomicReferenceFieldUpdater itemUpdater;

    public QueueNodeUpdaters(AtomicReferenceFieldUpdater threadUpdater, AtomicReferenceFieldUpdater nextUpdater, AtomicReferenceFieldUpdater headUpdater, AtomicReferenceFieldUpdater stateUpdater, AtomicReferenceFieldUpdater itemUpdater) {
        this.threadUpdater = threadUpdater;
        this.nextUpdater = nextUpdater;
        this.headUpdater = headUpdater;
        this.stateUpdater = stateUpdater;
        this.itemUpdater = itemUpdater;
    }

    @Override
    public final void setNext(Waiter waiter, Waiter next) {
        // lazySet is an ordered write with no immediate visibility guarantee. It suits fields on a
        // waiter that other threads cannot see yet.
        this.nextUpdater.lazySet(waiter, next);
    }

    @Override
    public final void setThread(Waiter waiter, Thread thread) {
        this.threadUpdater.lazySet(waiter, thread);
    }

    /**
     * The new value is always ListenerNode.REMOVED, so on success the expected node is swapped for
     * that marker.
     */
    @Override
    public final boolean compareAndSetState(PendingResult future, ListenerNode expected) {
        AtomicReferenceFieldUpdater updater;
        // If a CAS fails while the field still equals expected (compared by reference), the loop
        // tries again. It returns false only once the field holds a different value.
        do {
            updater = this.stateUpdater;
            if (updater.compareAndSet(future, expected, ListenerNode.REMOVED)) {
                return true;
            }
        } while (updater.get(future) == expected);
        return false;
    }

    /**
     * Same retry rule as the state swap, except the caller supplies the new value.
     */
    @Override
    public final boolean compareAndSetItem(PendingResult future, Object expected, Object update) {
        AtomicReferenceFieldUpdater updater;
        do {
            updater = this.itemUpdater;
            if (updater.compareAndSet(future, expected, update)) {
                return true;
            }
        } while (updater.get(future) == expected);
        return false;
    }

    /**
     * Replaces the waiter head only if it is still expected, so a concurrent change to the head
     * makes this return false.
     */
    @Override
    public final boolean compareAndSetHead(PendingResult future, Waiter expected, Waiter update) {
        AtomicReferenceFieldUpdater updater;
        do {
            updater = this.headUpdater;
            if (updater.compareAndSet(future, expected, update)) {
                return true;
            }
        } while (updater.get(future) == expected);
        return false;
    }
}
