/*
 * Dialog list listener that writes the chosen entry of a string array onto a button. The dialog's
 * which argument indexes items directly, so the array must match the list the dialog shows, in the
 * same order. Kind 0 leaves the dialog open, while kinds 1 to 5 and any other value dismiss it
 * first.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.Button;
import android.widget.TextView;

/**
 * Shows the picked item on a button; every kind but 0 also dismisses the dialog.
 */
public final class ItemPickListener implements DialogInterface.OnClickListener {
    
    /**
     * Only 0 behaves differently, and all other values act the same.
     */
    public final byte kind;
    
    public final String[] items;

    public final Button view;

    public ItemPickListener(Button button, String[] items, byte kind) {
        this.kind = kind;
        view = button;
        this.items = items;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
            switch (kind) {
                case 0: {
                    final TextView localButton = view;
                    // With items {"A", "B"} and which 1, the button shows "B". A which value
                    // outside the array throws ArrayIndexOutOfBoundsException.
                    localButton.setText(items[which]);
                    return;
                }
                case 1: {
                    // Dismissing before setText still works because the button is held in a field
                    // rather than looked up through the dialog.
                    dialog.dismiss();
                    final TextView localButton = view;
                    localButton.setText(items[which]);
                    return;
                }
                case 2: {
                    dialog.dismiss();
                    final TextView localButton = view;
                    localButton.setText(items[which]);
                    return;
                }
                case 3: {
                    dialog.dismiss();
                    final TextView localButton = view;
                    localButton.setText(items[which]);
                    return;
                }
                case 4: {
                    dialog.dismiss();
                    final TextView localButton = view;
                    localButton.setText(items[which]);
                    return;
                }
                case 5: {
                    dialog.dismiss();
                    final TextView localButton = view;
                    localButton.setText(items[which]);
                    return;
                }
                default: {
                    dialog.dismiss();
                    final TextView localButton = view;
                    localButton.setText(items[which]);
                    return;
                }
            }
        }
}
