/*
 * Keeps items in an IntSparseMap and empties it in place. clear nulls each slot below size in the
 * values array and then sets size to zero, so the array keeps its capacity.
 */
package unnamed;

public class ClearableList extends CacheBase {
    public static final ValueKey DEFAULT_SPEC = new ValueKey((byte) 1);
    public final IntSparseMap items = new IntSparseMap();

    @Override
    public final void clear() {
        IntSparseMap intSparseMap = this.items;
        int i = intSparseMap.size;
        Object[] objArr = intSparseMap.values;
        if (i >= 0) {
            // Nulling the slots lets removed values be collected; slots at or past size are not
            // touched.
            for (int i2 = 0; i2 < i; i2++) {
                objArr[i2] = null;
            }
            intSparseMap.size = 0;
            return;
        }
        // Only a negative size reaches Preconditions.throwClassCast(); a null first slot throws before
        // that.
        Object obj = objArr[0];
        obj.getClass();
        Preconditions.throwClassCast();
    }
}
