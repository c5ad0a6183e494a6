/*
 * Chooses the scroll feedback helper for a NestedScrollView by API level. From API 35 it wraps the
 * view itself; below that it uses a BindingProvider built with byte 13.
 */
package unnamed;

import android.os.Build;

import androidx.core.widget.NestedScrollView;

public final class NestedScrollHelperHolder {
    public final ScrollFeedbackListener scrollFeedback;

    public NestedScrollHelperHolder(NestedScrollView nestedScrollView) {
        if (Build.VERSION.SDK_INT >= 35) {
            this.scrollFeedback = new ScrollFeedbackWrapper(nestedScrollView);
        } else {
            this.scrollFeedback = new BindingProvider((byte) 13);
        }
    }
}
