/*
 * Widens the platform type mask to 0x1FF, so the inherited setInset also forwards the 0x100 bit.
 */
package unnamed;

/**
 * Insets builder for API 34.
 */
public class InsetsBuilderApi34 extends InsetsBuilderApi31 {
    public InsetsBuilderApi34() {
        super();
    }

    public InsetsBuilderApi34(WindowInsetsCompat insets) {
        super(insets);
    }

    @Override
    public int platformTypes() {
        return 0x1FF;
    }
}
