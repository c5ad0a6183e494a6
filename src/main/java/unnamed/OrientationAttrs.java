/*
 * Holds a one-entry attribute array for reading the platform orientation attribute from styled
 * attributes.
 */
package unnamed;

public abstract class OrientationAttrs {
    public static final int[] orientationAttrs = new int[]{android.R.attr.orientation};
}
