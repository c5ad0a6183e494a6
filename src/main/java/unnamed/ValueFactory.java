/*
 * CacheFactory whose create ignores both arguments and returns a new OrderedMapHolder on each
 * call.
 */
package unnamed;

public final class ValueFactory
implements CacheFactory {
    @Override
    public final CacheBase create(CacheConfig cacheConfig, CacheOptions cacheOptions) {
        return new OrderedMapHolder();
    }
}
