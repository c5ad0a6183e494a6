/*
 * Formats each chat message Bundle into the row TextView: an optional sender name, the body, the
 * time and a read mark, then aligns and colours the row by sender type.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the chat: the driver's own messages on the right (with 已讀 once the other side has
 * read them, by their ActKey in readedList), system lines in the middle, the others on the left.
 * The row layout is a TextView.
 */
public final class MessageAdapter extends ArrayAdapter<Bundle> {
    public boolean darkTheme = false;
    /**
     * Holds ActKey strings; a Driver message whose ActKey is listed gets the read mark. Setting it
     * to null turns the mark off for every row.
     */
    public List readedList = new ArrayList();

    public MessageAdapter(Context context, int resource, List<Bundle> messages) {
        super(context, resource, messages);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast requires the adapter's row resource to be a bare TextView.
        TextView row = (TextView) super.getView(position, convertView, parent);
        Bundle message = getItem(position);
        // Missing keys read as empty, so a Bundle without ActionBy is treated as another party's
        // message and aligned to the start.
        String actionBy = message.getString("ActionBy", "");
        String name = message.getString("Name", "");
        String time = message.getString("CreateTime", "");
        StringBuilder text = new StringBuilder();
        // Example: ActionBy "Passenger", Name "A", Message "hi", CreateTime "10:05" gives
        // "A:\nhi\n10:05", aligned to the start.
        if (!actionBy.equals("Driver") && !actionBy.equals("System") && !name.isEmpty()) {
            text.append(name).append(":\n");
        }
        text.append(message.getString("Message", ""));
        if (!time.isEmpty()) {
            text.append("\n").append(time);
        }
        if (actionBy.equals("Driver") && this.readedList != null && this.readedList.contains(message.getString("ActKey", ""))) {
            text.append("  \u5df2\u8b80");
        }
        row.setText(text);
        // System lines stay grey in either theme; only the other rows follow darkTheme.
        if (actionBy.equals("System")) {
            row.setGravity(Gravity.CENTER_HORIZONTAL);
            row.setTextColor(Color.GRAY);
        } else {
            row.setGravity(actionBy.equals("Driver") ? Gravity.END : Gravity.START);
            row.setTextColor(this.darkTheme ? Color.LTGRAY : Color.BLACK);
        }
        return row;
    }
}
