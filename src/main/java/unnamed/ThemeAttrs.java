/*
 * Holds one public static array of twelve integer attribute ids.
 */
package unnamed;

public abstract class ThemeAttrs {
    public static final int[] themeAttrIds = {16842948, 16842987, 16842993, 2130969114, 2130969115, 2130969116, 2130969117,
            2130969118, 2130969317, 2130969677, 2130969754, 2130969766};
}
