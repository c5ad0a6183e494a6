/*
 * Measures the child views of a RecyclerView layout along one axis chosen by orientation: 0 uses
 * left/right and width, and any other value uses top/bottom and height. The decorated edges
 * include the insets held in BaseLayoutParams and the child's margins, so they bound the space a
 * child really takes.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class OrientationHelper {
    public final byte orientation;
    public final RecyclerView.LayoutManager layoutManager;

    public OrientationHelper(RecyclerView.LayoutManager layoutManager, byte orientation) {
        this.orientation = orientation;
        this.layoutManager = layoutManager;
    }

    /**
     * Left 100 with inset left 4 and left margin 8 gives a start of 88.
     */
    public final int getDecoratedStart(final View view) {

        switch (this.orientation){
            case 0x0:{
                final BaseLayoutParams baseLayoutParams = (BaseLayoutParams)view.getLayoutParams();

                Rect rect=((BaseLayoutParams)view.getLayoutParams()).insets;

                return view.getLeft()-rect.left-baseLayoutParams.leftMargin;
            }
            default:{
                final BaseLayoutParams baseLayoutParams = (BaseLayoutParams)view.getLayoutParams();

                Rect rect=((BaseLayoutParams)view.getLayoutParams()).insets;

                return view.getTop()-rect.top-baseLayoutParams.topMargin;
            }
        }
    }

    /**
     * Mirrors getDecoratedStart, extending outward past the right or bottom inset and margin.
     */
    public final int getDecoratedEnd(final View view) {

        switch (this.orientation){
            case 0x0:{
                final BaseLayoutParams baseLayoutParams = (BaseLayoutParams)view.getLayoutParams();

                Rect rect=((BaseLayoutParams)view.getLayoutParams()).insets;

                return view.getRight()+rect.right+baseLayoutParams.rightMargin;
            }
            default:{
                final BaseLayoutParams baseLayoutParams = (BaseLayoutParams)view.getLayoutParams();

                Rect rect=((BaseLayoutParams)view.getLayoutParams()).insets;

                return view.getBottom()+rect.bottom+baseLayoutParams.bottomMargin;
            }
        }
    }

    /**
     * Returns the coordinate where the end padding begins: width 1080 with right padding 16 gives
     * 1064.
     */
    public final int getTotalSpace() {
        switch (this.orientation) {
            case 0x0: {
                return this.layoutManager.getWidth() - this.layoutManager.getPaddingRight();
            }
            default: {
                return this.layoutManager.getHeight() - this.layoutManager.getPaddingBottom();
            }
        }

    }

    /**
     * Returns the leading padding, the first coordinate inside it on the start edge.
     */
    public final int getEndAfterPadding() {
        switch (this.orientation) {
            case 0x0: {
                return this.layoutManager.getPaddingLeft();
            }
            default:
                return this.layoutManager.getPaddingTop();
        }
    }
}
