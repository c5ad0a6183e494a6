/*
 * Builds a dialog in the theme's alertDialogTheme and lets a DialogHolder controller build its
 * content. Title, message and custom view are passed on to the controller.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.R;
import androidx.appcompat.app.AppCompatDialog;

/**
 * An alert dialog in the app's alert-dialog theme; its controller lays out the content.
 */
public class LoadingDialog extends AppCompatDialog {
    public final DialogHolder controller;

    public LoadingDialog(Context context) {
        super(context, resolveTheme(context));
        // Made after super, so that getContext and getWindow already give the themed context and
        // the dialog's window.
        this.controller = new DialogHolder(getContext(), this, getWindow());
    }

    public static int resolveTheme(Context context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.alertDialogTheme, value, true);
        // The resource id stays 0 when the attribute is unset, as a new TypedValue starts at 0.
        return value.resourceId;
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // Both the window's title and the controller's title are set, so they stay the same.
        this.controller.setTitle(title);
    }

    public void setMessage(CharSequence message) {
        this.controller.setMessage(message);
    }

    /** Before the dialog is first shown: the view in its custom panel. */
    public void setView(View view) {
        this.controller.customView = view;
    }

    /** The dialog's own key handling. */
    public final boolean handleKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installed after super.onCreate, so anything set on the controller beforehand is in place
        // when the content is built.
        this.controller.installContent();
    }
}
