/*
 * Serializable, iterable list of listeners. Iteration walks a CopyOnWriteArrayList snapshot, so
 * changes made during a pass are not seen by that pass.
 */
package unnamed;

import java.io.Serializable;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ObserverList2 implements Serializable, Iterable {
    public final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();

    @Override
    public final Iterator iterator() {
        return this.listeners.iterator();
    }
}
