/*
 * Keeps providers in registration order, each under a unique string key, plus a flag that the
 * controller sets once the registry is attached.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The providers whose state is saved with their owner, each under its own key.
 */
public final class SavedStateRegistry {
    public final Map<String, SavedStateProvider> providers = new LinkedHashMap<>();
    public boolean attached;

    public final void registerSavedStateProvider(String key, SavedStateProvider provider) {
        // A duplicate key throws and leaves the first provider in place.
        if (this.providers.containsKey(key)) {
            throw new IllegalArgumentException("SavedStateProvider with the given key is already registered");
        }
        this.providers.put(key, provider);
    }
}
