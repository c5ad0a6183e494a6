package unnamed;

public abstract class AppDefaults {
    public static final int FLAG_NONE;

    static {
        FLAG_NONE = 0;
        // Loading this class also loads WindowInsetsCompat, whose CONSUMED must be set.
        WindowInsetsCompat.CONSUMED.getClass();
    }
}
