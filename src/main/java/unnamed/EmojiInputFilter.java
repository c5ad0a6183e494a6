/*
 * Input filter that runs incoming text through EmojiCompat once its data has loaded. While loading
 * is pending, it registers one lazily created callback for this filter and lets the text through
 * untouched.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.TextView;

import androidx.emoji2.text.EmojiCompat;

public final class EmojiInputFilter implements InputFilter {
    
    public final TextView textView;
    public EmojiProcessor processor;

    public EmojiInputFilter(TextView view) {
        this.textView = view;
    }

    /**
     * Pass-through in editor previews. Otherwise the EmojiCompat load state decides: 0 or 3
     * registers a processor, and 1 processes the text.
     */
    @Override
    public final CharSequence filter(CharSequence charSequence, int start, int end, Spanned dest, int dstart, int dend) {
        TextView textView = this.textView;
        if (textView.isInEditMode()) {
            return charSequence;
        }

        // EmojiCompat load states: 0 is loading, 1 is succeeded and 3 is not yet started; 2
        // (failed) and any other value fall to default and pass the text through.
        int state = EmojiCompat.get().getLoadState();

        switch (state) {
            case 0:
            case 3:
                // Register a processor for this view with the queue.
                EmojiCompat queue = EmojiCompat.get();
                EmojiProcessor aux = this.processor;
                if (aux == null) {
                    aux = new EmojiProcessor(textView, this);
                    this.processor = aux;
                }
                // After registering, the break leads to the final return, so the text of this call
                // stays unprocessed.
                queue.registerInitCallback(aux);
                break;

            case 1: {
            
                // The view's own current text placed into an empty destination at offset 0, or a
                // null source, is returned as it is.
                if ((dend == 0 &&
                     dstart == 0 &&
                     dest.length() == 0 &&
                     charSequence == this.textView.getText()) || charSequence == null) {
                        return charSequence;
                }
                // Only the start to end slice is processed; for example, start 2 and end 5 of
                // "abcdef" process "cde".
                if (start != 0 || end != charSequence.length()) {
                    charSequence = charSequence.subSequence(start, end);
                }
                return EmojiCompat.get().process(charSequence, 0, charSequence.length());
            }
            default:
                return charSequence;
        }
        return charSequence;
    }
}
