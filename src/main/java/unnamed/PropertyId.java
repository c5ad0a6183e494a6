/*
 * Identity-compared key of one property; kind tells the fixed instances apart.
 */
package unnamed;

/**
 * One of the fixed animatable properties, told apart by kind; springs compare them by identity to
 * pick how small a change still shows.
 */
public final class PropertyId extends AppUtils {
    public final byte kind;

    public PropertyId(byte kind) {
        this.kind = kind;
    }
}
