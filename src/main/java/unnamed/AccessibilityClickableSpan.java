/*
 * Clickable span that, when tapped, asks the stored accessibility node to perform an action on one
 * virtual view, sending this span's id in the action arguments.
 */
package unnamed;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

public final class AccessibilityClickableSpan extends ClickableSpan {

    public final int virtualViewId;

    public final AccessibilityNodeInfoCompat host;
    public final int spanId;

    public AccessibilityClickableSpan(int spanId, AccessibilityNodeInfoCompat host, int virtualViewId) {
        this.spanId = spanId;
        this.host = host;
        this.virtualViewId = virtualViewId;
    }

    @Override
    public final void onClick(View view) {
        Bundle args = new Bundle();
        args.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", spanId);
        // performAction gets virtualViewId as its first argument and the bundle holding the span
        // id; its return value is discarded.
        host.performAction(virtualViewId, args);
    }
}
