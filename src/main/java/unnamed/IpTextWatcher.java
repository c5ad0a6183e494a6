/*
 * Locks an EditText to one formatted string: display derives it from the value given at
 * construction, and afterTextChanged writes it over any edit.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Shows a dispatch-server field that may only be read: whatever is put in the field is replaced
 * by the stored value in readable form. A 12-digit IP "211021159055" reads "211.21.159.55"; a
 * 5-digit port (setPortMode) "05106" reads "5106". Any other value shows as stored.
 */
public final class IpTextWatcher implements TextWatcher {
    public final EditText field;
    public final String originalValue;
    public boolean portMode = false;

    public IpTextWatcher(EditText field, String originalValue) {
        this.field = field;
        // A null value becomes "", so display gives "" and the field is kept empty.
        this.originalValue = originalValue == null ? "" : originalValue;
    }

    public final void setPortMode() {
        this.portMode = true;
    }

    public final String display() {
        String value = this.originalValue;
        try {
            if (this.portMode) {
                // Only a 5-character port is parsed, which drops leading zeros ("05106" gives
                // 5106); any other length shows unchanged.
                return value.length() == 5 ? String.valueOf(Integer.parseInt(value)) : value;
            }
            if (value.length() != 12) {
                return value;
            }
            StringBuilder text = new StringBuilder();
            // Four 3-digit groups are each parsed as an int, so leading zeros drop: "021" gives 21
            // and "055" gives 55.
            for (int i = 0; i < 12; i += 3) {
                if (i > 0) {
                    text.append('.');
                }
                text.append(Integer.parseInt(value.substring(i, i + 3)));
            }
            return text.toString();
        } catch (NumberFormatException e) {
            return value;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        String display = display();
        // Replacing the text calls afterTextChanged again; this check finds it equal then and
        // stops the loop.
        if (!s.toString().equals(display)) {
            s.replace(0, s.length(), display);
        }
    }
}
