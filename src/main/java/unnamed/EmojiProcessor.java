/*
 * An EmojiCompat init callback for one view and its emoji filter. When loading finishes,
 * onInitialized reprocesses the current text only if the view is still alive and attached and
 * still has that exact filter. It keeps the selection across setText, and does nothing when
 * processing returns the same text object.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.widget.TextView;

import androidx.emoji2.text.EmojiCompat;

import java.lang.ref.WeakReference;

/**
 * Waits for emoji support to load, then runs the text that a view already shows through it once,
 * if the view still uses the filter. Neither the view nor the filter is kept alive by it.
 */
public final class EmojiProcessor extends EmojiCompat.InitCallback {
    public final WeakReference<TextView> viewRef;
    public final WeakReference<EmojiInputFilter> filterRef;

    public EmojiProcessor(TextView textView, EmojiInputFilter filter) {
        this.viewRef = new WeakReference<>(textView);
        this.filterRef = new WeakReference<>(filter);
    }

    @Override
    public final void onInitialized() {
        TextView textView = this.viewRef.get();
        EmojiInputFilter filter = this.filterRef.get();
        if (textView == null || filter == null || !textView.isAttachedToWindow()) {
            return;
        }
        boolean registered = false;
        for (InputFilter each : textView.getFilters()) {
            // Identity, not equals, decides a match, so only this filter instance counts.
            registered |= each == filter;
        }
        if (!registered) {
            return;
        }
        CharSequence text = textView.getText();
        CharSequence processed = EmojiCompat.get().process(text);
        // An identical object back is taken as no change, and setText is skipped.
        if (processed == text) {
            return;
        }
        // The selection is put back where it was, as setText moves it.
        int selectionStart = Selection.getSelectionStart(processed);
        int selectionEnd = Selection.getSelectionEnd(processed);
        textView.setText(processed);
        // A negative index means the text had no selection, so none is set.
        if (processed instanceof Spannable && selectionStart >= 0 && selectionEnd >= 0) {
            Selection.setSelection((Spannable) processed, selectionStart, selectionEnd);
        }
    }
}
