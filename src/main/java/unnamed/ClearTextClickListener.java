/*
 * Click listener that empties its EditText on every click. Both branches of the mode switch set
 * the text to an empty string, so the mode byte stored by the constructor does not change what a
 * click does.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

public final class ClearTextClickListener implements View.OnClickListener {
    public final byte mode;
    public final EditText editText;

    public ClearTextClickListener(EditText editText, byte mode) {
        this.mode = mode;
        this.editText = editText;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                this.editText.setText("");
                return;
            default:
                this.editText.setText("");
                return;
        }
    }
}
