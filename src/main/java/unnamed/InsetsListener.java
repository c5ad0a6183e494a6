/*
 * Callback given a view and its insets, returning the insets to use.
 */
package unnamed;

import android.view.View;

public interface InsetsListener {
    WindowInsetsCompat onApplyInsets(View view, WindowInsetsCompat windowInsetsCompat);
}
