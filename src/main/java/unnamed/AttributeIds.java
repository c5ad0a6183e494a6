/*
 * Holds three fixed arrays of attribute resource ids, split into group, item and extra sets.
 */
package unnamed;

public abstract class AttributeIds {
    public static final int[] groupAttrs = new int[] {2130970077, 2130970078, 2130970080, 2130970083};
    public static final int[] itemAttrs = new int[] {2130970079, 2130970081, 2130970084, 2130970085, 2130970086};
    public static final int[] extraAttrs = new int[] {2130970082};

}
