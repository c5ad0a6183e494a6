/*
 * Wraps a MetadataRepo so that loaded emoji metadata can be passed on as one value.
 */
package unnamed;

import androidx.emoji2.text.MetadataRepo;

/**
 * Loaded emoji metadata: the emoji font and the table of the emoji it draws.
 */
public final class LoadedMetadata {
    public final MetadataRepo repo;

    public LoadedMetadata(MetadataRepo repo) {
        this.repo = repo;
    }
}
