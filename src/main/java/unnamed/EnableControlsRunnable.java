/*
 * Re-enables an input field and three buttons, then calls back into MainView to apply a selection
 * with the given status view and text and to refresh its buttons.
 */
package unnamed;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrovo.driver.activity.MainView;

public final class EnableControlsRunnable implements Runnable {
    public final Button redialButton;
    public final Button sendButton;
    public final Button clearButton;
    public final EditText input;
    public final TextView statusView;
    public final String statusText;
    public final MainView view;

    public EnableControlsRunnable(MainView view, EditText input, Button sendButton,
                                  Button redialButton, Button clearButton,
                                  TextView statusView, String statusText) {
        this.input = input;
        this.sendButton = sendButton;
        this.redialButton = redialButton;
        this.clearButton = clearButton;
        this.statusView = statusView;
        this.statusText = statusText;
        this.view = view;
    }

    @Override
    public final void run() {
        // All four controls are enabled before the view calls below run, so those calls see them
        // enabled.
        this.input.setEnabled(true);
        this.sendButton.setEnabled(true);
        this.redialButton.setEnabled(true);
        this.clearButton.setEnabled(true);
        // The last two arguments are always null and an empty string.
        this.view.applySelection(this.input, this.statusView, this.statusText, null, "");
        this.view.refreshButtons();
    }
}
