/*
 * Wraps a platform View.AccessibilityDelegate so that accessibility calls pass through this
 * object, with a bridge built from it at construction. Most methods forward straight to the
 * wrapped delegate, and a node provider is wrapped only when the delegate supplies one.
 * performAction adds steps around the delegate. Actions stored in the view's tag list are tried
 * first. If nothing handled the request, a clickable-span action is resolved from a span id in the
 * bundle, checked against spans stored in another tag and against the node's current text.
 */
package unnamed;

import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeProvider;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.lanrovo.driver.R;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

public class AccessibilityDelegateCompat {
    /**
     * Shared plain platform delegate used by the no-argument constructor, so that instance gets
     * the framework's default handling for every forwarded call.
     */
    public static final View.AccessibilityDelegate DEFAULT_DELEGATE;
    public final AccessibilityDelegateWrapper bridge;
    public final View.AccessibilityDelegate delegate;

    static {
        DEFAULT_DELEGATE = new View.AccessibilityDelegate();
    }

    public AccessibilityDelegateCompat() {
        this(DEFAULT_DELEGATE);
    }

    public AccessibilityDelegateCompat(View.AccessibilityDelegate delegate) {
        this.delegate = delegate;
        // The bridge is created after delegate is set and is held for the life of this instance.
        this.bridge = new AccessibilityDelegateWrapper(this);
    }

    public boolean dispatchPopulateEvent(View host, AccessibilityEvent accessibilityEvent) {
        return this.delegate.dispatchPopulateAccessibilityEvent(host, accessibilityEvent);
    }

    public ByteAccumulator getNodeProvider(View host) {
        AccessibilityNodeProvider provider = this.delegate.getAccessibilityNodeProvider(host);
        // Null when the delegate has no provider, so callers must check before use.
        return provider != null ? new ByteAccumulator(provider, (byte) 2) : null;
    }

    public void initializeEvent(View host, AccessibilityEvent event) {
        this.delegate.onInitializeAccessibilityEvent(host, event);
    }

    public void initializeNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        // The delegate receives the platform node held by the compat wrapper, not the wrapper
        // itself.
        this.delegate.onInitializeAccessibilityNodeInfo(host, info.unwrap());
    }

    public void populateEvent(View host, AccessibilityEvent event) {
        this.delegate.onPopulateAccessibilityEvent(host, event);
    }

    public boolean requestSendEvent(ViewGroup host, View child, AccessibilityEvent event) {
        return this.delegate.onRequestSendAccessibilityEvent(host, child, event);
    }

    public boolean performAction(View host, int action, Bundle bundle) {
        // Custom actions come from the view's tag; a missing tag counts as an empty list, so the
        // loop then does nothing.
        List actions = (List) host.getTag(R.id.tag_accessibility_actions);
        if (actions == null) actions = Collections.EMPTY_LIST;

        boolean performed = false;
        for (int index = 0; index < actions.size(); index++) {
            AccessibilityNodeInfoCompat.AccessibilityActionCompat actionCompat = (AccessibilityNodeInfoCompat.AccessibilityActionCompat) actions.get(index);
            if (actionCompat.getId() != action) {
                continue;
            }
            // Only the first action with a matching id is considered; the served action builds
            // its command's argument and runs the command, if it has one.
            performed = actionCompat.perform(host, bundle);
            break;
        }

        // The delegate is asked only when no stored action with this id reported success.
        if (!performed) performed = this.delegate.performAccessibilityAction(host, action, bundle);

        // Clickable-span fallback: it runs only for the span action id and only when a bundle is
        // supplied.
        if (!performed && action == R.id.accessibility_action_clickable_span && bundle != null) {
            boolean clicked = false;
            // A missing id gives -1, which finds no entry unless one is stored under -1.
            int spanId = bundle.getInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", -1);
            SparseArray spanReferences = (SparseArray) host.getTag(R.id.tag_accessibility_clickable_spans);
            if (spanReferences != null) {
                // Spans are held through weak references, so a span that has been collected yields
                // null and the action fails.
                WeakReference spanReference = (WeakReference) spanReferences.get(spanId);
                if (spanReference != null) {
                    ClickableSpan span = (ClickableSpan) spanReference.get();
                    if (span != null) {
                        // The span is clicked only if it is still among the ClickableSpans in the
                        // text the view currently reports; a span removed from the text since it
                        // was recorded is not clicked.
                        CharSequence text = host.createAccessibilityNodeInfo().getText();
                        ClickableSpan[] spans = null;
                        if (text instanceof Spanned) {
                            spans = ((Spanned) text).getSpans(0, text.length(), ClickableSpan.class);
                        }
                        for (int i = 0; spans != null && i < spans.length; i++) {
                            if (span.equals(spans[i])) {
                                span.onClick(host);
                                clicked = true;
                                break;
                            }
                        }
                    }
                }
            }
            // In this branch the result is only whether the span click happened.
            performed = clicked;
        }

        return performed;
    }

    public void sendEvent(View host, int eventType) {
        this.delegate.sendAccessibilityEvent(host, eventType);
    }

    public void sendEventUnchecked(View host, AccessibilityEvent event) {
        this.delegate.sendAccessibilityEventUnchecked(host, event);
    }
}
