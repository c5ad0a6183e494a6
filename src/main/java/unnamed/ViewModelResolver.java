/*
 * Looks up a view model in a ViewBehavior store by key and reuses it only when it is an instance
 * of the requested class. Otherwise it builds a new one through the factory and stores it, and
 * storing clears any model it replaces.
 */
package unnamed;

/**
 * Gives the view model stored under a key, or makes one with the factory and stores it.
 */
public final class ViewModelResolver {
    public final ViewBehavior store;
    public final CacheFactory factory;
    public final CacheOptions extras;

    public ViewModelResolver(ViewBehavior store, CacheFactory factory, CacheOptions extras) {
        this.store = store;
        this.factory = factory;
        this.extras = extras;
    }

    public final CacheBase resolve(KotlinClassRef modelClass, String key) {
        CacheBase model = this.store.get(key);
        // isInstance returns false for null, so a missing key also falls through to creation.
        if (modelClass.jClass.isInstance(model)) {
            return model;
        }
        CreationExtras creationExtras = new CreationExtras();
        creationExtras.map.putAll(this.extras.map);
        // The new model's extras are the resolver's extras plus the key under the ViewModelKey
        // name.
        creationExtras.map.put("androidx.lifecycle.ViewModelProvider.NewInstanceFactory.ViewModelKey", key);
        model = this.factory.create(modelClass, creationExtras);
        this.store.put(key, model);
        return model;
    }
}
