/*
 * After every edit, afterTextChanged checks the whole text and sets or clears the error on the
 * given field; the other two callbacks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Mode 0 checks the typed road name of the registration while it is entered: a name that does
 * not end in 路, 街 or 大道 is marked on the field, as its hint asks.
 */
public final class RoadTextWatcher implements TextWatcher {
    public final byte mode;
    public final Object owner;
    public final EditText field;

    public RoadTextWatcher(Object owner, EditText field, byte mode) {
        this.mode = mode;
        this.owner = owner;
        this.field = field;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Parentheses are dropped first, so 民生路(一段) is checked as 民生路一段, which ends in 段 and is
        // marked.
        String road = s.toString().replaceAll("\\(", "").replaceAll("\\)", "");
        // An empty field counts as valid, so clearing it removes the mark.
        if (road.isEmpty() || road.endsWith("路") || road.endsWith("街") || road.endsWith("大道")) {
            this.field.setError(null);
        } else {
            this.field.setError("路名結尾須為 路/街/大道");
        }
    }
}
