/*
 * Single-method interface that returns the registry holding saved state.
 */
package unnamed;

/**
 * Something that has a saved-state registry.
 */
public interface StateRegistryOwner {
    SavedStateRegistry getSavedStateOwner();
}
