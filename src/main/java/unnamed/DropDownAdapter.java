/*
 * Ties a dropdown popup to a spinner, which the popup uses as its anchor.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;

/**
 * The dropdown of a spinner: a click on a row selects it in the spinner.
 */
public final class DropDownAdapter extends DropdownPopup {
    public final AdapterView spinner;

    public DropDownAdapter(AdapterView spinner, Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 0);
        this.spinner = spinner;
        // With the spinner as anchor, show places the list directly below it, moved by the popup's
        // offsets.
        this.anchorView = spinner;
    }
}
