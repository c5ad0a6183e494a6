/*
 * Puts the content of a clipboard or drop payload into an AppCompatEditText. A payload whose flags
 * equal 2 is returned unchanged. Any other payload is used up and null is returned. The first item
 * with text replaces the current selection, and each later one is inserted at the cursor after a
 * newline.
 */
package unnamed;

import android.content.ClipData;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spanned;
import android.util.Log;

import androidx.appcompat.widget.AppCompatEditText;

public final class ReceiveContentHelper {
    public static ReceiveRequest receiveContent(AppCompatEditText contentEditText, ReceiveRequest receiveRequest) {
        ReceiveRequest receiveRequest2 = receiveRequest;
        if (Log.isLoggable("ReceiveContent", 3)) {
            Log.d("ReceiveContent", "onReceive: " + receiveRequest2);
        }
        ContentPayload contentPayload = receiveRequest2.payload;
        if (contentPayload.getFlags() == 2) {
            return receiveRequest2;
        }
        ClipData clipData = contentPayload.getClipData();
        int source = contentPayload.getSource();
        boolean replaseCurrentSelection = false;
        Editable editable = (Editable) contentEditText.getText();
        Context context = contentEditText.getContext();
        for (int clipIndex = 0; clipIndex < clipData.getItemCount(); clipIndex++) {
            CharSequence text;
            ClipData.Item item = clipData.getItemAt(clipIndex);
            // When bit 1 of the source is set, items are turned into plain text and any spans are
            // dropped with toString; otherwise styled text is kept.
            if ((source & 1) != 0) {
                text = item.coerceToText(context);
                if (text instanceof Spanned) {
                    text = text.toString();
                }
            } else {
                text = item.coerceToStyledText(context);
            }
            if (text != null) {
                if (!replaseCurrentSelection) {
                    int selectionStart = Selection.getSelectionStart(editable);
                    int selectionEnd = Selection.getSelectionEnd(editable);
                    // The selection ends may be reversed or -1; min and max put them in order and
                    // clamp them at 0. Example: start 7, end 3 replaces 3 to 7; -1 and -1 insert
                    // at 0.
                    int start = Math.max(0, Math.min(selectionStart, selectionEnd));
                    int end = Math.max(0, Math.max(selectionStart, selectionEnd));
                    Selection.setSelection(editable, end);
                    editable.replace(start, end, text);
                    replaseCurrentSelection = true;
                } else {
                    // Later items go in at the current selection end, each with a newline in front
                    // of it.
                    editable.insert(Selection.getSelectionEnd(editable), "\n");
                    editable.insert(Selection.getSelectionEnd(editable), text);
                }
            }
        }
        return null;
    }
}
