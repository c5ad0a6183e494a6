package unnamed;

public abstract class BackInvokedProvider {

    /**
     * This is chosen once, at class load, so a later change to SdkInfo.version has no effect.
     */
    public static final RandomSource impl;

    static {
        // A known level below 34 selects the legacy source; anything else the default one.
        Integer version = SdkInfo.version;
        if (version != null && version.intValue() < 34) {
            impl = new LegacyRandomSource();
        } else {
            impl = new DefaultRandomSource();
        }
    }

    public BackInvokedProvider() {}

    public BackInvokedProvider(int i) {}
}
