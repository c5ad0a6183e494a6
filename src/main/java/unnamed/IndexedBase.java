package unnamed;

/**
 * Base that keeps the index it was made with.
 */
public abstract class IndexedBase {
    public final int index;

    public IndexedBase(int index) {
        this.index = index;
    }
}
