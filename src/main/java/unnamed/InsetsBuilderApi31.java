/*
 * Adds nothing to InsetsBuilderApi30; both constructors pass straight through to it.
 */
package unnamed;

/**
 * Insets builder for API 31.
 */
public class InsetsBuilderApi31 extends InsetsBuilderApi30 {
    public InsetsBuilderApi31() {
        super();
    }

    public InsetsBuilderApi31(WindowInsetsCompat insets) {
        super(insets);
    }
}
