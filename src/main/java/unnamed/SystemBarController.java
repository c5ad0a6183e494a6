/*
 * Keeps the window it was made for. setTranslucentStatus has an empty body in this class, so
 * calling it on a plain instance changes nothing.
 */
package unnamed;

import android.view.Window;

/**
 * Controls the look of a window's system bars. Here: whether the navigation bar is drawn for a
 * light background (dark icons), which needs API 26; below that this does nothing.
 */
public class SystemBarController {
    public final Window window;

    public SystemBarController(Window window) {
        this.window = window;
    }

    public void setTranslucentStatus(boolean light) {
    }
}
