/*
 * Holds a reference to the main screen so that other code can reach it.
 */
package unnamed;

import com.lanrovo.driver.activity.MainView;

/**
 * The main screen that RunnableTask 16 updates each second while the order status is "3".
 */
public final class MainViewHolder {
    public final MainView view;

    public MainViewHolder(MainView view) {
        this.view = view;
    }
}
