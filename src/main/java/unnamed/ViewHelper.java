/*
 * Passes the content for an AppCompatEditText to ReceiveContentHelper.receiveContent and returns
 * that result unchanged; it adds nothing of its own.
 */
package unnamed;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * View helpers.
 */
public final class ViewHelper {
    /**
     * Hands the content to the text field's default receiver, which inserts its text. Returns
     * what was not consumed, or null.
     */
    public static ReceiveRequest performReceiveContent(AppCompatEditText view, ReceiveRequest payload) {
        return ReceiveContentHelper.receiveContent(view, payload);
    }
}
