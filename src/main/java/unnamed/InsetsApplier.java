/*
 * Wraps each insets dispatch in a compat object and hands it to the listener. Below API 30 it also
 * applies legacy insets to the stored view and remembers the last insets. When new insets differ
 * from the stored ones, it asks for another pass. Equal insets skip that request, so the second
 * pass ends there.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

public final class InsetsApplier implements View.OnApplyWindowInsetsListener {
	public final View view;
	public final InsetsListener listener;
	public WindowInsetsCompat lastInsets;

	public InsetsApplier(View view, InsetsListener listener) {
		this.view = view;
		this.listener = listener;
		this.lastInsets = null;
	}

	@Override
	public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
		WindowInsetsCompat insetsCompat = WindowInsetsCompat.toWindowInsetsCompat(insets, view);
		int sdk = Build.VERSION.SDK_INT;
		InsetsListener listener = this.listener;
		if (sdk < 30) {
			InsetsUtil.applyLegacyInsets(insets, this.view);
			if (insetsCompat.equals(this.lastInsets)) return listener.onApplyInsets(view, insetsCompat).toWindowInsets();
		}
		this.lastInsets = insetsCompat;
		insetsCompat = listener.onApplyInsets(view, insetsCompat);
		if (sdk >= 30) return insetsCompat.toWindowInsets();
		view.requestApplyInsets();
		return insetsCompat.toWindowInsets();
	}
}
