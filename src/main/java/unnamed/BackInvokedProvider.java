package unnamed;

public abstract class BackInvokedProvider {

    /**
     * This is chosen once, at class load, from the SDK level of the device.
     */
    public static final RandomSource impl;

    static {
        // A known level below 34 selects the legacy source; anything else the default one.
        Integer version = android.os.Build.VERSION.SDK_INT;
        if (version != null && version.intValue() < 34) {
            impl = new RandomProvider();
        } else {
            impl = new LayoutBase();
        }
    }

    public BackInvokedProvider() {}

    public BackInvokedProvider(int i) {}
}
