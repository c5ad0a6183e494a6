/*
 * Adds nothing to InsetsBuilder; it only passes the insets to the parent constructor.
 */
package unnamed;

/**
 * Insets builder for API 28 and below.
 */
public class BaseInsetsBuilder extends InsetsBuilder {
    public BaseInsetsBuilder(WindowInsetsCompat insets) {
        super(insets);
    }
}
