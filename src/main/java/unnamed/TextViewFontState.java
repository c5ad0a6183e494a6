/*
 * Mutable holder of a font's load state (enabled flag, typeface and style flags), with a static
 * helper that sets a typeface and style on a text view.
 */
package unnamed;

import android.graphics.Typeface;
import android.widget.TextView;

/**
 * The font of a text view while it loads: enabled while the loaded font may still be applied,
 * the typeface once loaded, and the style flags to apply it with.
 */
public final class TextViewFontState {
    public boolean enabled = true;
    public Typeface typeface;
    public int flags;

    public static void apply(TextView textView, Typeface typeface, int style) {
        textView.setTypeface(typeface, style);
    }
}
