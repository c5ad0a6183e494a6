package unnamed;

import android.view.WindowInsets;

/**
 * Insets for API 31 to 33.
 */
public class Api31WindowInsets extends Api30WindowInsets {
    public Api31WindowInsets(WindowInsetsCompat host, WindowInsets insets) {
        super(host, insets);
    }
}
