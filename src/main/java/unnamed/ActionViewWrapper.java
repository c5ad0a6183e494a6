/*
 * Places the given view inside this FrameLayout and keeps it typed as a CollapsibleActionView; a
 * view that does not implement that interface makes the constructor throw ClassCastException.
 */
package unnamed;

import android.view.CollapsibleActionView;
import android.view.View;
import android.widget.FrameLayout;

public final class ActionViewWrapper extends FrameLayout implements ActionViewHost {
     public final CollapsibleActionView collapsibleView;

     public ActionViewWrapper(View view) {
          super(view.getContext());
          this.collapsibleView = (CollapsibleActionView) view;
          addView(view);
     }
}
