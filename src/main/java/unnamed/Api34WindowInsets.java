package unnamed;

import android.view.WindowInsets;

/**
 * Insets for API 34, where system overlays (256) are a platform type too.
 */
public class Api34WindowInsets extends Api31WindowInsets {
    public static final WindowInsetsCompat CONSUMED = WindowInsetsCompat.toWindowInsetsCompat(WindowInsets.CONSUMED, null);

    public Api34WindowInsets(WindowInsetsCompat host, WindowInsets insets) {
        super(host, insets);
    }

    @Override
    public int platformTypes() {
        return 0x1FF;
    }
}
