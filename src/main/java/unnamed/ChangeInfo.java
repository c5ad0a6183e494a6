/*
 * Record of one change, pairing the old and new holders with start and end coordinates.
 */
package unnamed;

/**
 * A pending change of an item: the old holder fades out while the new one fades in at the new
 * place.
 */
public final class ChangeInfo {
    /**
     * The holders are mutable fields, while the coordinates are fixed at construction.
     */
    public ItemHolder oldHolder;
    public ItemHolder newHolder;
    public final int fromX;
    public final int fromY;
    public final int toX;
    public final int toY;

    public ChangeInfo(ItemHolder oldHolder, ItemHolder newHolder, int fromX, int fromY, int toX, int toY) {
        this.oldHolder = oldHolder;
        this.newHolder = newHolder;
        this.fromX = fromX;
        this.fromY = fromY;
        this.toX = toX;
        this.toY = toY;
    }
}
