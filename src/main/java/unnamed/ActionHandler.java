/*
 * Builds and shows a modal AlertDialog, then replaces the default click handling of each button
 * with a listener that receives this handler through the button's tag. cancel dismisses the dialog
 * and clears the activity's callSession only if it still refers to this handler.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

/**
 * A notice of a SipBaseActivity (its callSession) with an icon, a title, a message and up to two
 * buttons. Each button carries this session as its tag; a TaggedClickListener given for it closes
 * the notice before its own action, and a button without one only closes it.
 */
public final class ActionHandler {
    public AlertDialog dialog;
    public String title;
    public String message;
    public String positiveText;
    public String negativeText;
    public TaggedClickListener positiveListener;
    public TaggedClickListener negativeListener;
    public SipBaseActivity activity;

    /** type is the icon's drawable id. */
    public final void start(int type, String title, String message, String positiveText, String negativeText, TaggedClickListener positiveListener, TaggedClickListener negativeListener) {
        this.title = title;
        this.message = message;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        this.positiveListener = positiveListener;
        this.negativeListener = negativeListener;
        // Not cancelable and, below, not cancelable by touching outside, so only a button or
        // cancel closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity).setIcon(type).setTitle(title).setMessage(message).setCancelable(false);
        // A null or empty text leaves that button out, and bind then finds no button.
        if (positiveText != null && !positiveText.isEmpty()) {
            // The null listener is replaced by bind, and that also skips the dialog's automatic
            // dismiss, so closing is up to the listener set here.
            builder.setPositiveButton(positiveText, null);
        }
        if (negativeText != null && !negativeText.isEmpty()) {
            builder.setNegativeButton(negativeText, null);
        }
        this.dialog = builder.create();
        this.dialog.setCanceledOnTouchOutside(false);
        // The buttons are fetched after show, since getButton gives null before the dialog has
        // been shown.
        this.dialog.show();
        bind(this.dialog.getButton(DialogInterface.BUTTON_POSITIVE), positiveListener, (byte) 0);
        bind(this.dialog.getButton(DialogInterface.BUTTON_NEGATIVE), negativeListener, (byte) 1);
    }

    public final void bind(Button button, View.OnClickListener listener, byte mode) {
        if (button != null) {
            // The tag lets a shared listener find this handler from the clicked view.
            button.setTag(this);
            button.setOnClickListener(listener != null ? listener : new ActionClickListener5(this, mode));
        }
    }

    /** Closes the notice; the activity forgets it. */
    public final void cancel() {
        AlertDialog dialog = this.dialog;
        // The field is cleared first, so a second cancel does not dismiss again.
        this.dialog = null;
        if (dialog != null && dialog.isShowing()) {
            try {
                // A failure to dismiss, for example when the window is already gone, is ignored so
                // the cleanup below still runs.
                dialog.dismiss();
            } catch (Exception ignored) {
            }
        }
        SipBaseActivity activity = this.activity;
        // Only clears callSession if it still points here, so a newer notice stays in place.
        if (activity != null && activity.callSession == this) {
            activity.callSession = null;
        }
    }
}
