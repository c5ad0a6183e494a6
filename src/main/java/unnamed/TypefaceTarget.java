/*
 * Callback that receives a typeface through applyTypeface once loading finishes.
 */
package unnamed;

import android.graphics.Typeface;

/**
 * Takes a loaded typeface.
 */
public interface TypefaceTarget {
    void applyTypeface(Typeface typeface);
}
