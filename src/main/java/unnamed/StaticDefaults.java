/*
 * Sets DEFAULT_INDEX to 0 when the class is first initialized.
 */
package unnamed;

import java.util.regex.Pattern;

public abstract class StaticDefaults {
    public static final int DEFAULT_INDEX;

    static {
        DEFAULT_INDEX = 0;
        Pattern.compile(",");
    }
}
