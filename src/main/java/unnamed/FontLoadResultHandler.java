/*
 * Receives a loaded Typeface and applies it to a TextView through a shared TextViewFontState. On
 * API 28 and up, when a weight other than -1 was requested, it first derives a typeface with that
 * weight and with the italic bit taken from the style flags. The result is stored in the state and
 * applied only while the state is enabled. If the view is still alive, the update is posted to it
 * when attached to a window and applied at once otherwise.
 */
package unnamed;

import android.graphics.Typeface;
import android.os.Build;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

public final class FontLoadResultHandler extends FontResultCallback {

    final public TextViewFontState mFontState;
    final public int mFontWeight;
    final public int mFontStyle;
    /**
     * Held weakly so the callback does not keep the view alive. If the view has been collected,
     * the typeface is still stored in the state but applied nowhere.
     */
    final public WeakReference<TextView> mTextViewWeakReference;

    public FontLoadResultHandler(@NonNull TextViewFontState fontState, int fontWeight, int fontStyle,
                                 @NonNull WeakReference<TextView> textViewWeakReference) {
        super(0);
        mFontState = fontState;
        mFontWeight = fontWeight;
        mFontStyle = fontStyle;
        mTextViewWeakReference = textViewWeakReference;
    }

    @Override
    public void onFontRetrieved(@NonNull final Typeface typeface) {
        Typeface finalTypeface = typeface;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && mFontWeight != -1) {
            // Only the ITALIC bit of the style is used here; a style of BOLD_ITALIC (3) gives
            // italic true, and the boldness comes from mFontWeight instead.
            final boolean italic = (mFontStyle & Typeface.ITALIC) != 0;
            finalTypeface = Typeface.create(finalTypeface, mFontWeight, italic);
        }

        if (mFontState.enabled) {
            mFontState.typeface = finalTypeface;
            TextView textView = mTextViewWeakReference.get();
            if (textView != null) {
                if (textView.isAttachedToWindow()) {
                    textView.post(new TimeUpdateRunnable(textView, finalTypeface, mFontState.flags));
                } else {
                    TextViewFontState.apply(textView, finalTypeface, mFontState.flags);
                }
            }
        }
    }
}
