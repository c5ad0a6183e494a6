/*
 * Adds nothing to InsetsBuilderApi35; both constructors pass straight through to it.
 */
package unnamed;

/**
 * Insets builder for API 36.
 */
public class InsetsBuilderApi36 extends InsetsBuilderApi35 {
    public InsetsBuilderApi36() {
        super();
    }

    public InsetsBuilderApi36(WindowInsetsCompat insets) {
        super(insets);
    }
}
