/*
 * Byte-tagged listener (tag 6) that forwards limit and selection indexes unchanged to static
 * methods on its SelectorLayout.
 */
package unnamed;

public class IndexChangeListener extends ByteAccumulator {

    public final SelectorLayout owner;

    public IndexChangeListener(SelectorLayout selectorLayout) {
        super(selectorLayout, (byte) 6);
        this.owner = selectorLayout;
    }

    public final void setLimit(int index) {
        SelectorLayout.applyLimit(this.owner, index);
    }

    public final void setSelection(int index) {
        SelectorLayout.applySelection(this.owner, index);
    }
}
