package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Guards a dispatch-server IP or port field that the technician may not see: whatever is put in
 * the field is replaced by the stored value masked with '*'. An IP keeps its first three digits;
 * a port (setPortMode) is masked whole.
 */
public final class IpTextWatcher implements TextWatcher {
    public final EditText field;
    public final String originalValue;
    public boolean portMode = false;

    public IpTextWatcher(EditText field, String originalValue) {
        this.field = field;
        this.originalValue = originalValue == null ? "" : originalValue;
    }

    public final void setPortMode() {
        this.portMode = true;
    }

    public final String masked() {
        int keep = this.portMode ? 0 : Math.min(3, this.originalValue.length());
        StringBuilder text = new StringBuilder(this.originalValue.substring(0, keep));
        while (text.length() < this.originalValue.length()) {
            text.append('*');
        }
        return text.toString();
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        String masked = masked();
        if (!s.toString().equals(masked)) {
            s.replace(0, s.length(), masked);
        }
    }
}
