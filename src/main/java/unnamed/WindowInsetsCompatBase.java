/*
 * Wraps a platform WindowInsets. Its visible insets come lazily from the system window insets and
 * are split per inset type. attachView, setImpl and setWindowSystemUiVisibility record the root
 * view's visible frame, the root insets and the window's visibility flags. equals adds the cached
 * frame insets and the two bar-hiding flags to the superclass check.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.WindowInsets;

/**
 * Insets backed by platform WindowInsets: the system window insets, roundness and the data of the
 * root view they were dispatched to.
 */
public class WindowInsetsCompatBase extends InsetsCompat {
    /** The status bar and navigation bar hiding flags of the system UI visibility. */
    public static final int SYSTEM_BAR_FLAGS = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

    public final WindowInsets platformInsets;
    public EdgeInsets systemWindowInsets;
    public WindowInsetsCompat rootWindowInsets;
    /** Visible insets of the root view, or null before they are copied from it. */
    public EdgeInsets cutoutCache;
    /** The window's system UI visibility flags. */
    public int extraInsets;

    public WindowInsetsCompatBase(WindowInsetsCompat host, WindowInsets insets) {
        super(host);
        this.platformInsets = insets;
    }

    /**
     * True when both visibilities hide the same system bars.
     */
    public static boolean insetsEqual(int visibility, int otherVisibility) {
        // All other visibility bits are masked out, so flags that differ only elsewhere still
        // count as equal.
        return (visibility & SYSTEM_BAR_FLAGS) == (otherVisibility & SYSTEM_BAR_FLAGS);
    }

    @Override
    public boolean isRound() {
        return platformInsets.isRound();
    }

    @Override
    public EdgeInsets getVisibleInsets() {
        // Built once from the platform values; later calls return the same EdgeInsets.
        if (systemWindowInsets == null) {
            systemWindowInsets = EdgeInsets.of(platformInsets.getSystemWindowInsetLeft(), platformInsets.getSystemWindowInsetTop(),
                    platformInsets.getSystemWindowInsetRight(), platformInsets.getSystemWindowInsetBottom());
        }
        return systemWindowInsets;
    }

    /**
     * Status bars (1) take the top system window inset, navigation bars (2) the other sides, the
     * gesture and tappable types (16, 32, 64) all of them; the rest are none.
     */
    @Override
    public EdgeInsets getInsetsForType(int type) {
        // Starts from NONE, so a type with no recognised bits returns NONE.
        EdgeInsets result = EdgeInsets.NONE;
        EdgeInsets system = getVisibleInsets();
        // Walks each bit from 1 to 512 and unions in its part. Type 3 (status and navigation)
        // unions the top-only part with the left, right and bottom part. Bits 4, 8, 128, 256 and
        // 512 add nothing.
        for (int bit = 1; bit <= 512; bit <<= 1) {
            if ((type & bit) == 0) {
                continue;
            }
            EdgeInsets part;
            switch (bit) {
                case 1:
                    part = EdgeInsets.of(0, system.top, 0, 0);
                    break;
                case 2:
                    part = EdgeInsets.of(system.left, 0, system.right, system.bottom);
                    break;
                case 16:
                case 32:
                case 64:
                    part = system;
                    break;
                default:
                    part = EdgeInsets.NONE;
            }
            result = EdgeInsets.union(result, part);
        }
        return result;
    }

    @Override
    public WindowInsetsCompat inset(int insetLeft, int insetTop, int insetRight, int insetBottom) {
        // Delegates to impl rather than to rootWindowInsets.
        return impl.inset(insetLeft, insetTop, insetRight, insetBottom);
    }

    @Override
    public void setImpl(WindowInsetsCompat rootInsets) {
        this.rootWindowInsets = rootInsets;
    }

    /**
     * Copies the root view's visible insets: how far its visible window frame lies inside it.
     */
    @Override
    public void attachView(View rootView) {
        Rect frame = new Rect();
        rootView.getWindowVisibleDisplayFrame(frame);
        int[] location = new int[2];
        rootView.getLocationOnScreen(location);
        // Each side is how far the visible frame lies inside the view's on-screen rectangle,
        // floored at 0. A root at screen 0,0 with a frame top of 72 gets a top of 72.
        cutoutCache = EdgeInsets.of(Math.max(0, frame.left - location[0]), Math.max(0, frame.top - location[1]),
                Math.max(0, location[0] + rootView.getWidth() - frame.right),
                Math.max(0, location[1] + rootView.getHeight() - frame.bottom));
    }

    @Override
    public void setWindowSystemUiVisibility(int visibility) {
        this.extraInsets = visibility;
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o) || !(o instanceof WindowInsetsCompatBase)) {
            return false;
        }
        WindowInsetsCompatBase other = (WindowInsetsCompatBase) o;
        // hashCode uses only super.hashCode. Objects equal here are also equal in super, so they
        // still hash equally.
        return java.util.Objects.equals(cutoutCache, other.cutoutCache) && insetsEqual(extraInsets, other.extraInsets);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
