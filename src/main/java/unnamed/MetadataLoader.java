/*
 * Single-call contract: start loading emoji metadata and report through the callback.
 */
package unnamed;

/**
 * Loads emoji metadata and reports to the callback.
 */
public interface MetadataLoader {
    void initialize(BaseCallback callback);
}
