/*
 * Chained setters store dialog settings in an AlertParams, and each returns the builder; the last
 * call for a field wins and their order does not matter. create() makes a LoadingDialog on the
 * params' context and lets params.apply fill the dialog's controller. It then copies the
 * cancelable flag and any key listener onto the dialog. show() is create() followed by showing the
 * dialog.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ListAdapter;

/**
 * Builds a LoadingDialog from its params; show() builds it and shows it.
 */
public class DialogBuilder {
    public final AlertParams params;

    public DialogBuilder(Context context) {
        // The params keep the context in the alert-dialog theme, which the list rows use too.
        int theme = LoadingDialog.resolveTheme(context);
        // When resolveTheme gives 0, the plain context is kept without a wrapper.
        this.params = new AlertParams(theme != 0 ? new ContextThemeWrapper(context, theme) : context);
    }

    public DialogBuilder setTitle(CharSequence title) {
        this.params.title = title;
        return this;
    }

    public DialogBuilder setMessage(CharSequence message) {
        this.params.message = message;
        return this;
    }

    public DialogBuilder setView(View view) {
        this.params.customView = view;
        return this;
    }

    public DialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        this.params.positiveText = text;
        this.params.positiveListener = listener;
        return this;
    }

    public DialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        this.params.negativeText = text;
        this.params.negativeListener = listener;
        return this;
    }

    public DialogBuilder setAdapter(ListAdapter adapter, DialogInterface.OnClickListener listener) {
        this.params.adapter = adapter;
        this.params.onClickListener = listener;
        return this;
    }

    public DialogBuilder setOnKeyListener(DialogInterface.OnKeyListener listener) {
        this.params.onKeyListener = listener;
        return this;
    }

    public DialogBuilder setCancelable(boolean cancelable) {
        this.params.cancelable = cancelable;
        return this;
    }

    public LoadingDialog create() {
        AlertParams params = this.params;
        LoadingDialog dialog = new LoadingDialog(params.context);
        // The controller is filled before the dialog is returned, so any later show() lays out
        // content that is already complete.
        params.apply(dialog.controller);
        dialog.setCancelable(params.cancelable);
        // Touch-outside cancelling is switched on only for a cancelable dialog; when cancelable is
        // false this call is skipped.
        if (params.cancelable) {
            dialog.setCanceledOnTouchOutside(true);
        }
        // A null key listener is skipped, so the dialog keeps whatever key listener it had.
        if (params.onKeyListener != null) {
            dialog.setOnKeyListener(params.onKeyListener);
        }
        return dialog;
    }

    public LoadingDialog show() {
        LoadingDialog dialog = create();
        dialog.show();
        return dialog;
    }
}
