package unnamed;

/**
 * The class a cache entry is made for (the model class of a CacheFactory).
 */
public interface CacheConfig {
}
