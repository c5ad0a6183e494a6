/*
 * Layout parameters for list items, adding insets, position, decor and span fields; all three
 * constructors only forward to BaseLayoutParams.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class ItemLayoutParams extends BaseLayoutParams{
	public boolean insetsDirty;
	public boolean topLeftFlag, bottomRightFlag;
	public boolean ignoreDecor;

	public int spanIndex;

	public int spanSize;

	public ItemLayoutParams(int width, int height) {
		super(width, height);
	}

	public ItemLayoutParams(ViewGroup.LayoutParams source) {
		super(source);
	}

	public ItemLayoutParams(Context c, AttributeSet attrs) {
		super(c, attrs);
	}
}
