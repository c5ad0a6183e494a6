/*
 * Shows the decorator's toolbar when an animation starts and, unless markCancelled ran first, sets
 * it to the stored visibility when the animation ends.
 */
package unnamed;

import android.view.View;

public final class ViewVisibilityTask extends AnimatorListenerAdapter2 {
	public final ToolbarDecorator decorator;
	public final byte visibilityOnEnd;
	/**
	 * Never reset here, so once cancelled the toolbar stays visible at the end.
	 */
	public boolean cancelled;

	@Override
	public final void markCancelled() {
		this.cancelled = true;
	}

	@Override
	public final void onAnimationStart() {
		this.decorator.toolbar.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onAnimationEnd() {
		if (!this.cancelled) {
			this.decorator.toolbar.setVisibility(this.visibilityOnEnd);
		}
	}

	public ViewVisibilityTask(ToolbarDecorator holder, int endVis) {
		// View.VISIBLE, INVISIBLE and GONE (0, 4 and 8) all fit in a byte.
		this.visibilityOnEnd = (byte) endVis;
		this.decorator = holder;
		this.cancelled = false;
	}

}
