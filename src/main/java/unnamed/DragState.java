/*
 * Mutable holder of a scroller with its x and y offsets, flags and a dirty mark.
 */
package unnamed;

public final class DragState {
    public int flags;
    public ItemListView scroller;
    public int scrollX;
    public boolean dirty;
    public int scrollY;
}
