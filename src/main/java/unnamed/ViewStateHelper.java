/*
 * Restores a view's alpha from a Float saved in one of its view tags.
 */
package unnamed;

import android.view.View;

import com.lanrovo.driver.R;

/**
 * The alpha that a view had before a fade, kept in its save_non_transition_alpha tag (the tag
 * the transition library uses).
 */
public final class ViewStateHelper {
    /**
     * Puts the saved alpha back and forgets it; a view without one is left as it is.
     */
    public static void restore(View view) {
        Object saved = view.getTag(R.id.save_non_transition_alpha);
        // Only a Float tag counts. The tag is then cleared, so a second call leaves the alpha as
        // it is.
        if (saved instanceof Float) {
            view.setAlpha((Float) saved);
            view.setTag(R.id.save_non_transition_alpha, null);
        }
    }
}
