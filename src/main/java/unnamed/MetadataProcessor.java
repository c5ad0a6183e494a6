/*
 * Immutable bundle of the inputs that emoji processing needs once metadata has loaded, passed
 * together so they stay consistent.
 */
package unnamed;

import androidx.emoji2.text.EmojiCompat;

import java.util.Set;

/**
 * What emoji are processed with once the metadata has loaded: the metadata, the span factory, the
 * glyph checker and the code point sequences that are left as text.
 */
public final class MetadataProcessor {
    public final LoadedMetadata metadata;
    public final EmojiCompat.SpanFactory spanFactory;
    public final EmojiCompat.GlyphChecker glyphChecker;
    /**
     * Each excluded sequence is an int array of code points.
     */
    public final Set<int[]> exclusions;

    public MetadataProcessor(LoadedMetadata metadata, EmojiCompat.SpanFactory spanFactory, EmojiCompat.GlyphChecker glyphChecker, Set<int[]> exclusions) {
        this.metadata = metadata;
        this.spanFactory = spanFactory;
        this.glyphChecker = glyphChecker;
        this.exclusions = exclusions;
    }
}
