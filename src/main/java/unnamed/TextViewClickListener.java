/*
 * Click handler for a text view fixed at construction: mode 1 empties its text, and every other
 * mode hides it with GONE, so it also gives up its layout space.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

/**
 * Mode 1: a changed service choice clears the computed service amount, so it is worked out
 * again with the calculate button.
 */
public final class TextViewClickListener implements View.OnClickListener {
    public final TextView textView;
    public final byte mode;

    public TextViewClickListener(TextView textView, byte mode) {
        this.textView = textView;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 1:
                this.textView.setText("");
                return;
            default:
                this.textView.setVisibility(View.GONE);
        }
    }
}
