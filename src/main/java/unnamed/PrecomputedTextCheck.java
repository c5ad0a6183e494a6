/*
 * Reports whether the given text is an android.text.PrecomputedText; the mode byte goes only to
 * the superclass.
 */
package unnamed;

import android.text.PrecomputedText;

public final class PrecomputedTextCheck extends ModeHandler {
    public PrecomputedTextCheck(final byte mode) {
        super(mode);
    }

    @Override
    public final boolean isPrecomputed(final CharSequence text) {
        return text instanceof PrecomputedText;
    }
}
