/*
 * Holds view models by key. A model that is replaced under its key, or dropped by clear(), has its
 * own clear() called as it leaves the map.
 */
package unnamed;

import java.util.HashMap;

/**
 * The view models of an owner by key; clear() clears each one and forgets them.
 */
public final class ViewBehavior {
    public final HashMap<String, CacheBase> map = new HashMap<>();

    public final void put(String key, CacheBase model) {
        CacheBase previous = this.map.put(key, model);
        if (previous != null) {
            previous.clear();
        }
    }

    public final CacheBase get(String key) {
        return this.map.get(key);
    }

    public final void clear() {
        for (CacheBase model : this.map.values()) {
            model.clear();
        }
        this.map.clear();
    }
}
