/*
 * Adds nothing to InsetsBuilderApi34; both constructors pass straight through to it.
 */
package unnamed;

/**
 * Insets builder for API 35.
 */
public class InsetsBuilderApi35 extends InsetsBuilderApi34 {
    public InsetsBuilderApi35() {
        super();
    }

    public InsetsBuilderApi35(WindowInsetsCompat insets) {
        super(insets);
    }
}
