/*
 * Pairs a char key with the int handed to IndexedBase's constructor.
 */
package unnamed;

public final class CharValue extends IndexedBase {
    public final char keyChar;

    public CharValue(char c, int i) {
        super(i);
        this.keyChar = c;
    }
}
