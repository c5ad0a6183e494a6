/*
 * Creates a registry for its owner and marks it attached exactly once, so a second attach throws.
 */
package unnamed;

/**
 * Holds the saved-state registry of an owner and attaches it once.
 */
public final class SavedStateRegistryController {
    public final Object owner;
    public final SavedStateRegistry registry = new SavedStateRegistry();

    public SavedStateRegistryController(Object owner) {
        this.owner = owner;
    }

    public final void attach() {
        // The flag lives on the registry, so a second attach of this controller fails.
        if (this.registry.attached) {
            throw new IllegalStateException("SavedStateRegistry was already attached.");
        }
        this.registry.attached = true;
    }
}
