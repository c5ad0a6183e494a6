/*
 * Groups a host view with its thumb and track drawables, so code that fades one can reach the
 * other. The class itself only stores the three references.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * The fast-scroll thumb and track of a scrolling view; both fade in and out together.
 */
public final class FastScrollIndicator {
    public final Drawable thumbDrawable;
    public final Drawable trackDrawable;
    public final View hostView;

    public FastScrollIndicator(View hostView, Drawable thumbDrawable, Drawable trackDrawable) {
        this.hostView = hostView;
        this.thumbDrawable = thumbDrawable;
        this.trackDrawable = trackDrawable;
    }
}
