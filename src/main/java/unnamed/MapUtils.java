package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class MapUtils
        extends BaseHelper
{
    /**
     * Returns a capacity that holds expectedSize entries under the 0.75 load factor without
     * rehashing. Example: 12 gives 12 / 0.75 + 1 = 17. Negative sizes are returned unchanged,
     * sizes under 3 get +1, and 2^30 or more gives Integer.MAX_VALUE.
     */
    public static int initialCapacity(final int expectedSize)
    {
        if (expectedSize < 0)
        {
            return expectedSize;
        }
        if (expectedSize < 3)
        {
            return expectedSize + 1;
        }
        if (expectedSize >= 1073741824)
        {
            return Integer.MAX_VALUE;
        }
        // 0.75 is the default load factor.
        return (int) ((float) expectedSize / 0.75F + 1.0F);
    }

    /**
     * An empty list gives the shared empty map and one pair gives an immutable singleton map.
     * Larger lists give a LinkedHashMap in list order, where a later duplicate key overwrites the
     * earlier value.
     */
    public static Map<Object, Object> toMap(final ArrayList<KeyValuePair> values)
    {
        switch (values.size())
        {
            case 0:
            return Collections.emptyMap();


            case 1:
            final KeyValuePair pair = values.get(0);
            // getClass() throws NullPointerException on a null entry before the map is built.
            pair.getClass();

            final Map<Object, Object> singletonMap = Collections
                    .singletonMap(pair.key, pair.value);
            singletonMap.getClass();
            return singletonMap;


            default:
            final LinkedHashMap<Object, Object> capacity = new LinkedHashMap<>(
                    initialCapacity(values.size()));
            for (final KeyValuePair tPair : values)
            {
                capacity.put(tPair.key, tPair.value);
            }
            return capacity;
        }
    }
}
