/*
 * Gives direction-specific measures for sliding a view toward an edge. Direction 0 works along Y
 * with height plus bottom margin. Direction 1 moves left by width plus left margin. Any other
 * direction moves right by width plus right margin.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;

public final class SlideTransition extends AppUtils2 {
    public final byte direction;

    public SlideTransition(final byte direction) {
        super();
        this.direction = direction;
    }

    public final int getSpanSize(final View v, final ViewGroup.MarginLayoutParams params) {
        final byte dir = this.direction;

        switch(dir) {
            case 0: {
                return v.getMeasuredHeight() + params.bottomMargin;
            }
            case 1: {
                return v.getMeasuredWidth() + params.leftMargin;
            }
            default: {
                return v.getMeasuredWidth() + params.rightMargin;
            }
        }
    }


    /**
     * Maps direction 0 to 1, direction 1 to 2, and any other to 0.
     */
    public final int getOrientation() {
        switch(this.direction) {
            case 0: return 1;
            case 1: return 2;
            default: return 0;
        }
    }

    public final ViewPropertyAnimator animateOffset(final View v, int amt) {
        switch(this.direction) {
            case 0: return v.animate().translationY(amt);
            // Direction 1 negates the amount, so a positive offset slides the view left.
            case 1: return v.animate().translationX(-amt);
            default: return v.animate().translationX(amt);
        }
    }
}
