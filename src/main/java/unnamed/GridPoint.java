package unnamed;

/**
 * Integer point: a module position for the Aztec locator, or an item's left and top for the item
 * animator.
 */
public class GridPoint {
    public int x;
    public int y;

    public GridPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public final FloatPoint toFloatPoint() {
        return new FloatPoint(this.x, this.y);
    }

    @Override
    public String toString() {
        return "<" + this.x + ' ' + this.y + '>';
    }
}
