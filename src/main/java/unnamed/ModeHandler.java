/*
 * Base for text checks that stores a mode byte for subclasses.
 */
package unnamed;

/**
 * Base of the text checks, chosen by mode. UNINITIALIZED marks a lazy value not computed yet.
 */
public abstract class ModeHandler {
    /**
     * Compared by identity, so it never equals a real computed value.
     */
    public static final Object UNINITIALIZED = new Object();

    public final byte mode;

    public ModeHandler(byte mode) {
        this.mode = mode;
    }

    public abstract boolean isPrecomputed(CharSequence text);
}
