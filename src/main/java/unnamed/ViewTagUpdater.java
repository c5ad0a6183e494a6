/*
 * Sets one accessibility property on a View, chosen by valueType: screen-reader focusability, pane
 * title or heading. At or above minSdk it calls ViewCompat directly. Below minSdk it keeps the
 * value as a view tag under key and skips the write if the value is unchanged. When the value is
 * written, it installs an accessibility delegate and optionally sends a content-change event.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;

public final class ViewTagUpdater {
    /**
     * 0 selects screen-reader focusable, 1 selects pane title, and any other value selects
     * heading.
     */
    public final byte valueType;
    public final int key;
    /**
     * A stored tag of any other class is treated as no previous value.
     */
    public final Class valueClass;
    /**
     * Content-change types sent with the event; 0 means no event is sent.
     */
    public final byte changeFlag;
    /**
     * Stored as a byte, so the constructor keeps only the low 8 bits of the SDK level passed.
     */
    public final byte minSdk;

    public ViewTagUpdater(int key, Class valueClass, int changeFlag, int minSdk, byte valueType) {
        this.valueType = valueType;
        this.key = key;
        this.valueClass = valueClass;
        this.changeFlag = (byte) changeFlag;
        this.minSdk = (byte) minSdk;
    }

    public final void updateTag(View view, Object tag) {
        // From minSdk upward, the value goes through the served ViewCompat directly, with no change check
        // and no notification.
        if (Build.VERSION.SDK_INT >= this.minSdk) {
            switch (this.valueType) {
                case 0:
                    androidx.core.view.ViewCompat.setScreenReaderFocusable(view, (Boolean) tag);
                    break;
                case 1:
                    androidx.core.view.ViewCompat.setAccessibilityPaneTitle(view, (CharSequence) tag);
                    break;
                default:
                    androidx.core.view.ViewCompat.setAccessibilityHeading(view, (Boolean) tag);
                    break;
            }
            return;
        }
        Object previousTag = null;
        if (Build.VERSION.SDK_INT >= this.minSdk) {
            switch (this.valueType) {
                case 0:
                    previousTag = androidx.core.view.ViewCompat.isScreenReaderFocusable(view);
                    break;
                case 1:
                    previousTag = androidx.core.view.ViewCompat.getAccessibilityPaneTitle(view);
                    break;
                default:
                    previousTag = androidx.core.view.ViewCompat.isAccessibilityHeading(view);
                    break;
            }
        } else {
            Object tagObj = view.getTag(this.key);
            // A missing or wrongly typed tag leaves previousTag null.
            if (this.valueClass.isInstance(tagObj)) {
                previousTag = tagObj;
            }
        }
        boolean needsUpdate = false;
        switch (this.valueType) {
            case 0: {
                Boolean val1 = (Boolean) previousTag;
                Boolean val2 = (Boolean) tag;
                // Null counts as false, so changing from null to false is not an update and
                // nothing is written.
                needsUpdate = !((val1 != null && val1) == (val2 != null && val2));
                break;
            }
            case 1: {
                CharSequence val1 = (CharSequence) previousTag;
                CharSequence val2 = (CharSequence) tag;
                // Text is compared by content, and null equals only null.
                needsUpdate = !TextUtils.equals(val1, val2);
                break;
            }
            default: {
                Boolean val1 = (Boolean) previousTag;
                Boolean val2 = (Boolean) tag;
                needsUpdate = !((val1 != null && val1) == (val2 != null && val2));
                break;
            }
        }
        if (!needsUpdate) {
            return;
        }
        AccessibilityDelegateCompat delegate = null;
        // View.getAccessibilityDelegate exists only from API 29, so older versions read the
        // delegate reflectively.
        View.AccessibilityDelegate existingDelegate = Build.VERSION.SDK_INT >= 29 ? view.getAccessibilityDelegate() : getDelegateBelow29(view);
        if (existingDelegate != null) {
            if (existingDelegate instanceof AccessibilityDelegateWrapper) {
                // The compat object inside an existing wrapper is reused, so a delegate this code
                // already installed is not wrapped a second time.
                delegate = ((AccessibilityDelegateWrapper) existingDelegate).compat;
            } else {
                // A plain platform delegate is wrapped so that its behaviour is kept alongside the
                // compat delegate.
                delegate = new AccessibilityDelegateCompat(existingDelegate);
            }
        }
        if (delegate == null) {
            delegate = new AccessibilityDelegateCompat();
        }
        view.setAccessibilityDelegate(delegate.bridge);
        // The tag is written after the delegate is installed, and it is the value the change check
        // reads on the next call.
        view.setTag(this.key, tag);
        // Events are sent only for attached views, since a detached view has no window to report
        // the change from.
        if (changeFlag != 0 && view.isAttachedToWindow()) {
            android.view.accessibility.AccessibilityEvent event = android.view.accessibility.AccessibilityEvent.obtain(android.view.accessibility.AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED);
            event.setContentChangeTypes(changeFlag);
            view.sendAccessibilityEventUnchecked(event);
        }
    }

    private static View.AccessibilityDelegate getDelegateBelow29(View view) {
        try {
            // Reads the private View field by reflection; any failure, including the field not
            // existing, returns null, so a fresh delegate is created.
            java.lang.reflect.Field field = View.class.getDeclaredField("mAccessibilityDelegate");
            field.setAccessible(true);
            Object value = field.get(view);
            return value instanceof View.AccessibilityDelegate ? (View.AccessibilityDelegate) value : null;
        } catch (Exception e) {
            return null;
        }
    }
}
