/*
 * Appends both strings to the caller's builder, which keeps any earlier text, and returns its
 * whole content.
 */
package unnamed;

/**
 * String joining helper.
 */
public final class TextConcat {
    /**
     * Appends both parts to the builder and returns its text.
     */
    public static String appendPrefix(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }
}
