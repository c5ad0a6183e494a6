/*
 * Hands one insets pass to the listener stored in the view's insets animation callback tag, and
 * does nothing when that tag is empty.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

import com.lanrovo.driver.R;

/**
 * Before API 30 a view's insets animation callback hangs on its tag and hears of each insets pass
 * from here.
 */
public final class InsetsUtil {
	public static void applyLegacyInsets(WindowInsets insets, View view) {
		Object callback = view.getTag(R.id.tag_window_insets_animation_callback);
		// Anything stored under this tag must be a View.OnApplyWindowInsetsListener, or the cast
		// throws ClassCastException; the listener's return value is dropped.
		if (callback != null) {
			((View.OnApplyWindowInsetsListener) callback).onApplyWindowInsets(view, insets);
		}
	}
}
