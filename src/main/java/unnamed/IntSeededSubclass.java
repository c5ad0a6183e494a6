/*
 * Final SeededBase subtype that passes its int to the base constructor and adds nothing.
 */
package unnamed;

public final class IntSeededSubclass
extends SeededBase {
    public IntSeededSubclass(int initialValue) {
        super(initialValue);
    }
}
