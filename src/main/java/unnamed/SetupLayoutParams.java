/*
 * Layout parameters that extend BaseLayoutParams, with each constructor passing straight to the
 * matching superclass constructor.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class SetupLayoutParams extends BaseLayoutParams {

	/**
	 * Holds a StaggeredSpan reference; no constructor sets it, so it starts null.
	 */
	public StaggeredSpan layoutInfo;

	public SetupLayoutParams(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	public SetupLayoutParams(int i, int i2) {
		super(i, i2);
	}

	public SetupLayoutParams(ViewGroup.LayoutParams layoutParams) {
		super(layoutParams);
	}

	public SetupLayoutParams(ViewGroup.MarginLayoutParams marginLayoutParams) {
		super(marginLayoutParams);
	}
}
