/*
 * Factory contract: given a model class and extras, returns a view model.
 */
package unnamed;

/**
 * Makes the view model of a class, with the owner's extras.
 */
public interface CacheFactory {
    CacheBase create(CacheConfig modelClass, CacheOptions extras);
}
