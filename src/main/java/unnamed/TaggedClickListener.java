/*
 * On click, cancels the view's tag when that tag is an ActionHandler; otherwise does nothing.
 */
package unnamed;

import android.view.View;

public abstract class TaggedClickListener implements View.OnClickListener
{
	@Override
	public void onClick(View view)
	{
		if (view.getTag() instanceof ActionHandler)
		{
			((ActionHandler) view.getTag()).cancel();
		}
	}

}
