/*
 * Static, stateless wrappers that each pass their arguments straight to one or two Android
 * framework calls. They cover building an adaptive icon from a content URI, reading a context's
 * attribution tag, querying an SDK extension version, and reading or setting an accessibility
 * node's state description. They also cover seeding an editor's initial surrounding text and
 * letting a window draw behind the system bars. Each one must run on a platform level that has the
 * wrapped method.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.ext.SdkExtensions;
import android.view.View;
import android.view.Window;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.EditorInfo;

public abstract class ApiHelper {

    public static Icon adaptiveIconFromUri(Uri uri) {
        return Icon.createWithAdaptiveBitmapContentUri(uri);
    }

    public static String attributionTag(Context context) {
        return context.getAttributionTag();
    }

    public static void extensionVersion(int i) {
        SdkExtensions.getExtensionVersion(i);
    }

    public static CharSequence stateDescription(AccessibilityNodeInfo accessibilityNodeInfo) {
        return accessibilityNodeInfo.getStateDescription();
    }

    public static void enableEdgeToEdge(Window window) {
        View decorView = window.getDecorView();
        // The OR keeps every visibility flag already set and only adds bit 256 before decor
        // fitting is switched off.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | 256);
        window.setDecorFitsSystemWindows(false);
    }

    public static void disableDecorFit(Window window) {
        window.setDecorFitsSystemWindows(false);
    }

    public static void setInitialSurroundingText(EditorInfo editorInfo, CharSequence charSequence) {
        // Start offset 0 tells the editor the given text begins at the very first position of its
        // content.
        editorInfo.setInitialSurroundingSubText(charSequence, 0);
    }

    public static void setStateDescription(AccessibilityNodeInfo accessibilityNodeInfo, CharSequence charSequence) {
        accessibilityNodeInfo.setStateDescription(charSequence);
    }
}
