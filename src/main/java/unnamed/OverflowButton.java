/*
 * Image button that keeps a reference to the action menu it belongs to.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;

/**
 * The overflow button of an action menu.
 */
public final class OverflowButton extends ImageView {
    public final ActionMenu actionMenu;

    public OverflowButton(Context context, ActionMenu actionMenu) {
        super(context);
        this.actionMenu = actionMenu;
    }
}
