/*
 * A dialog list click handler that closes the dialog and shows the chosen adapter item as a
 * button's label.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.ArrayAdapter;
import android.widget.Button;

public final class ItemPickerListener implements DialogInterface.OnClickListener {
    public final byte kind;
    public final Button button;
    public final ArrayAdapter adapter;

    public ItemPickerListener(Button button, ArrayAdapter arrayAdapter, byte kind) {
        this.kind = kind;
        this.button = button;
        this.adapter = arrayAdapter;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        byte kind = this.kind;
        ArrayAdapter arrayAdapter = this.adapter;
        Button button = this.button;
        // Every kind takes the same path. The index i selects the adapter item, and the item is
        // cast to CharSequence, so the adapter must hold text.
        switch (kind) {
            default:
                dialogInterface.dismiss();
                button.setText((CharSequence) arrayAdapter.getItem(i));
                return;
        }
    }
}
