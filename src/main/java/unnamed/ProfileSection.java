/*
 * Immutable record of one section. The array is kept as given, so its contents can still change
 * through the caller's reference.
 */
package unnamed;

/**
 * One section of a profile file: its type, its bytes, and whether they are to be deflated.
 */
public final class ProfileSection {
    public final int type;
    public final byte[] contents;
    public final boolean needsCompression;

    public ProfileSection(int type, byte[] contents, boolean needsCompression) {
        this.type = type;
        this.contents = contents;
        this.needsCompression = needsCompression;
    }
}
