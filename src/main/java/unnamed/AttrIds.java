/*
 * Exposes one static array of twelve int values for other classes to read.
 */
package unnamed;

public abstract class AttrIds {
    public static final int[] attrIds = new int[]{2130968698, 2130968699, 2130968700, 2130968703, 2130968961, 2130969119, 2130969306, 2130969307, 2130969437, 2130969682, 2130969728, 2130969764};
}
