/*
 * Holds the metadata's root table in a mutable field that is assigned from outside.
 */
package unnamed;

/**
 * Emoji metadata: the flatbuffer table of the emoji that the font draws.
 */
public final class BufferedSource {
    public BufferTable tableSource;
}
