/*
 * Cache factory that returns a new ClearableList for every request, whatever class and options are
 * passed.
 */
package unnamed;

/**
 * Factory of the loader view model (kind 1: ClearableList).
 */
public final class ValueKey implements CacheFactory {
    public final byte kind;

    public ValueKey(byte kind) {
        this.kind = kind;
    }

    @Override
    public final CacheBase create(CacheConfig modelClass, CacheOptions extras) {
        return new ClearableList();
    }
}
