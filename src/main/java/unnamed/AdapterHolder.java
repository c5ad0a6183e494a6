/*
 * Pairs a LifecycleTracker with an empty list created alongside it; both references are fixed once
 * constructed.
 */
package unnamed;

import java.util.ArrayList;

public final class AdapterHolder {
    public final ArrayList items;
    public final LifecycleTracker adapter;

    public AdapterHolder(LifecycleTracker d) {
        adapter = d;
        items = new ArrayList();
    }

}
