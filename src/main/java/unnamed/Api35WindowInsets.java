package unnamed;

import android.view.WindowInsets;

/**
 * Insets for API 35 and up.
 */
public class Api35WindowInsets extends Api34WindowInsets {
    public Api35WindowInsets(WindowInsetsCompat host, WindowInsets insets) {
        super(host, insets);
    }
}
