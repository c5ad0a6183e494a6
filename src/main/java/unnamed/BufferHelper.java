/*
 * Carries only a mode byte; the static field holds the one instance that the tables share once it
 * is made.
 */
package unnamed;

/**
 * The text codec shared by the flat tables of the emoji metadata. The first table makes it; mode
 * picks the codec (16: UTF-8 with checks).
 */
public final class BufferHelper {
    public static BufferHelper defaultInstance;
    public final byte mode;

    public BufferHelper(byte mode) {
        this.mode = mode;
    }
}
