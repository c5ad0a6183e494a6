/*
 * Adds nothing to InsetsBuilder: both constructors pass straight through, and InsetsBuilderApi30
 * extends it.
 */
package unnamed;

/**
 * Insets builder for API 29.
 */
public class InsetsBuilderApi29 extends InsetsBuilder {
    public InsetsBuilderApi29() {
        super();
    }

    public InsetsBuilderApi29(WindowInsetsCompat insets) {
        super(insets);
    }
}
