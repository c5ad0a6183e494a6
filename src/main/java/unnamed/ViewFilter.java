/*
 * Interface for closing the drawer that contains a given view.
 */
package unnamed;

import android.view.View;

/**
 * Closes the drawer that holds the view; true when one was open.
 */
public interface ViewFilter {
    boolean closeDrawerIfOpen(View drawerChild);
}
