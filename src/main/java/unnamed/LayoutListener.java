/*
 * Callback taking a view, its four edges, flags and an int array.
 */
package unnamed;

import android.view.View;

public abstract interface LayoutListener extends BaseLayoutListener {
    public abstract void onLayoutItem(View view, int left, int top, int right, int bottom, int flags, int[] out);
}
