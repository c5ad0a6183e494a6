package unnamed;

import android.view.WindowInsets;

/**
 * Insets for API 30 to 33: every type is read from the platform.
 */
public class Api30WindowInsets extends Api29WindowInsets {
    public static final WindowInsetsCompat CONSUMED = WindowInsetsCompat.toWindowInsetsCompat(WindowInsets.CONSUMED, null);

    public Api30WindowInsets(WindowInsetsCompat host, WindowInsets insets) {
        super(host, insets);
    }

    /**
     * The types the platform knows at this level.
     */
    public int platformTypes() {
        return 0xFF;
    }

    @Override
    public EdgeInsets getInsetsForType(int type) {
        return EdgeInsets.fromInsets(platformInsets.getInsets(type & platformTypes()));
    }

    @Override
    public void attachView(android.view.View rootView) {
        // The platform insets already hold the root view's data from API 30 on.
    }
}
