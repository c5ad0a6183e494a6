/*
 * Holds the texts, views and button messages of one LoadingDialog, and builds its layout from the
 * AppCompat alert-dialog layout. Calls made before installContent only store values, and
 * installContent reads them to show or hide each panel. installContent keeps the title and message
 * views, so later setTitle and setMessage calls also update the screen. Button texts are read only
 * in installContent, so setButton must come first. The handler reaches the dialog through a weak
 * reference.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.R;

import java.lang.ref.WeakReference;

/**
 * Lays out a LoadingDialog: title, message or list, custom view and up to three buttons. A button
 * click sends its listener's message, then the dismiss message, through the handler.
 */
public final class DialogHolder {
    public final Context context;
    public final LoadingDialog dialog;
    public final Window window;
    public final MultiTargetHandler handler;
    public CharSequence title;
    public CharSequence message;
    public View customView;
    public ListView listView;
    /**
     * -1 means no list row is checked.
     */
    public int checkedItem = -1;
    public TextView titleView;
    public TextView messageView;
    public Button positiveButton;
    public CharSequence positiveText;
    /**
     * Obtained from the handler with what set to the button id and obj set to the listener; null
     * when no listener was given.
     */
    public Message positiveMessage;
    public Button negativeButton;
    public CharSequence negativeText;
    public Message negativeMessage;
    public Button neutralButton;
    public CharSequence neutralText;
    public Message neutralMessage;

    public DialogHolder(Context context, LoadingDialog dialog, Window window) {
        this.context = context;
        this.dialog = dialog;
        this.window = window;
        this.handler = new MultiTargetHandler();
        // A weak reference lets queued messages reach the dialog without holding it.
        this.handler.target = new WeakReference<DialogInterface>(dialog);
        // The window title is turned off because the title is drawn in the layout's top panel; the
        // feature has to be requested before setContentView.
        dialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public final void setTitle(CharSequence title) {
        this.title = title;
        // titleView stays null until installContent, which then shows the stored title.
        if (this.titleView != null) {
            this.titleView.setText(title);
        }
    }

    public final void setMessage(CharSequence message) {
        this.message = message;
        if (this.messageView != null) {
            this.messageView.setText(message);
        }
    }

    /** which is DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL. */
    public final void setButton(int which, CharSequence text, DialogInterface.OnClickListener listener) {
        // A null listener stores no message for that button.
        Message message = listener != null ? this.handler.obtainMessage(which, listener) : null;
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                this.positiveText = text;
                this.positiveMessage = message;
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                this.negativeText = text;
                this.negativeMessage = message;
                break;
            case DialogInterface.BUTTON_NEUTRAL:
                this.neutralText = text;
                this.neutralMessage = message;
                break;
            default:
                // Any other id throws before anything is stored.
                throw new IllegalArgumentException("Button does not exist");
        }
    }

    public final void installContent() {
        // The layout must be set before the window's views can be found.
        this.dialog.setContentView(R.layout.abc_alert_dialog_material);
        View parentPanel = this.window.findViewById(R.id.parentPanel);

        ViewGroup customPanel = parentPanel.findViewById(R.id.customPanel);
        // The custom view fills the custom frame; without one, the whole custom panel is hidden.
        if (this.customView != null) {
            FrameLayout custom = customPanel.findViewById(R.id.custom);
            custom.addView(this.customView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            customPanel.setVisibility(View.GONE);
        }

        View topPanel = parentPanel.findViewById(R.id.topPanel);
        this.titleView = topPanel.findViewById(R.id.alertTitle);
        // The icon is always hidden, and an empty or null title hides the whole top panel.
        topPanel.findViewById(android.R.id.icon).setVisibility(View.GONE);
        if (!TextUtils.isEmpty(this.title)) {
            this.titleView.setText(this.title);
        } else {
            topPanel.setVisibility(View.GONE);
        }

        ViewGroup contentPanel = parentPanel.findViewById(R.id.contentPanel);
        ViewGroup scrollView = contentPanel.findViewById(R.id.scrollView);
        this.messageView = contentPanel.findViewById(android.R.id.message);
        // A message takes precedence over a list: when both are set, the list is never added.
        if (this.message != null) {
            this.messageView.setText(this.message);
        } else {
            this.messageView.setVisibility(View.GONE);
            if (this.listView != null) {
                // The list replaces the scroll view. A checkedItem of 2, for example, checks and
                // scrolls to the third row.
                contentPanel.removeView(scrollView);
                if (this.checkedItem > -1) {
                    this.listView.setItemChecked(this.checkedItem, true);
                    this.listView.setSelection(this.checkedItem);
                }
                contentPanel.addView(this.listView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                contentPanel.setVisibility(View.GONE);
            }
        }

        // One dispatcher with mode 1 serves all three buttons.
        ClickDispatcher buttonHandler = new ClickDispatcher(this, (byte) 1);
        this.positiveButton = parentPanel.findViewById(android.R.id.button1);
        this.negativeButton = parentPanel.findViewById(android.R.id.button2);
        this.neutralButton = parentPanel.findViewById(android.R.id.button3);
        boolean positive = setupButton(this.positiveButton, this.positiveText, buttonHandler);
        boolean negative = setupButton(this.negativeButton, this.negativeText, buttonHandler);
        boolean neutral = setupButton(this.neutralButton, this.neutralText, buttonHandler);
        // The button panel is hidden only when all three texts are empty.
        if (!positive && !negative && !neutral) {
            parentPanel.findViewById(R.id.buttonPanel).setVisibility(View.GONE);
        }
    }

    public static boolean setupButton(Button button, CharSequence text, View.OnClickListener listener) {
        // The listener is attached even to a hidden button; the return value tells whether the
        // button is shown.
        button.setOnClickListener(listener);
        if (TextUtils.isEmpty(text)) {
            button.setVisibility(View.GONE);
            return false;
        }
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        return true;
    }
}
