/*
 * Bundles the three values that a queued peek needs, so that the dispatcher can read the layout,
 * the edge and the helper together when it runs.
 */
package unnamed;

import androidx.customview.widget.ViewDragHelper;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Peeks the drawer on one edge of a layout (DispatchRunnable2 opcode 9): gravity 3 is the left
 * edge, any other the right; dragHelper is that edge's drag helper.
 */
public final class DrawerCloseTask {
    public DrawerLayout drawerLayout;
    public ViewDragHelper dragHelper;
    public byte gravity;
}
