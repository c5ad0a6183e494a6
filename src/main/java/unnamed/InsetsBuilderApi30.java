/*
 * Routes each setInset call to the platform builder after masking the type bits with
 * platformTypes, so bits outside the mask are dropped and the builder is still returned for
 * chaining.
 */
package unnamed;

/**
 * Insets builder for API 30 on: each type is set on the platform builder.
 */
public class InsetsBuilderApi30 extends InsetsBuilderApi29 {
    public InsetsBuilderApi30() {
        super();
    }

    public InsetsBuilderApi30(WindowInsetsCompat insets) {
        super(insets);
    }

    /**
     * The types the platform knows at this level.
     */
    public int platformTypes() {
        return 0xFF;
    }

    @Override
    public InsetsBuilder setInset(int type, EdgeInsets insets) {
        // Subclasses change only the mask: type 0x101 keeps just 0x01 here, but the whole 0x101
        // under the 0x1FF of InsetsBuilderApi34.
        int platformType = type & platformTypes();
        if (platformType != 0) {
            platformBuilder.setInsets(platformType, insets.toPlatformInsets());
        }
        return this;
    }
}
