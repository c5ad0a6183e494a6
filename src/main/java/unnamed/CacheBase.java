package unnamed;

/**
 * A view model: kept by its owner's store, cleared when the owner is gone for good.
 */
public abstract class CacheBase {
    /** Releases what the model holds; this base holds nothing. */
    public void clear() {
    }
}
