package unnamed;

import java.util.ArrayList;

/**
 * Keeps the item holders a list has detached: the scrap of the running layout and a small cache
 * of holders to reuse.
 */
public final class AnimationDispatcher {
    public static final int DEFAULT_CACHE_SIZE = 2;

    public final ArrayList scrap = new ArrayList();
    public final ArrayList cached = new ArrayList();
    public int cacheSize = DEFAULT_CACHE_SIZE;

    public void removeScrapAt(int index) {
        scrap.remove(index);
    }

    public void unscrap(ItemHolder holder) {
        scrap.remove(holder);
    }

    /**
     * Keeps the holder for reuse unless it may not be recycled or the cache is full.
     */
    public void recycleHolder(ItemHolder holder) {
        if ((holder.flags & 16) == 0 && cached.size() < cacheSize) {
            cached.add(holder);
        }
    }

    /**
     * Drops cached holders beyond the cache size.
     */
    public void refresh() {
        while (cached.size() > cacheSize) {
            cached.remove(0);
        }
    }
}
