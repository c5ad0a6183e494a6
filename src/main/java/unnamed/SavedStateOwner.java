/*
 * Gives access to the registry object through which its owner's state is saved.
 */
package unnamed;

/**
 * Something whose state is saved through a registry.
 */
public interface SavedStateOwner {
    Object getSavedStateRegistry();
}
