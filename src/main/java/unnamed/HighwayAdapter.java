package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrovo.driver.activity.HighwayCal;

import java.util.ArrayList;

/**
 * Rows of the highway toll helper: each segment of the event log as "start → end  km" with a
 * delete button (OptionClickListener 0).
 */
public final class HighwayAdapter extends BaseAdapter {
    public final HighwayCal activity;
    public final Context context;
    public final ArrayList items;

    public HighwayAdapter(HighwayCal activity, Context context, ArrayList items) {
        this.activity = activity;
        this.context = context;
        this.items = items;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        Bundle item = (Bundle) this.items.get(position);
        LinearLayout row = new LinearLayout(this.activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        TextView text = new TextView(this.activity);
        // The distance is the absolute difference of the two mileage values, so their order does
        // not matter: 30.5 and 10 give 20.5, shown with one decimal.
        double km = Math.abs(item.getDouble("StartNum") - item.getDouble("EndNum"));
        text.setText(item.getString("StartName", "") + " → " + item.getString("EndName", "") + "  " + String.format("%.1f", km) + "公里");
        text.setTextSize(20.0f);
        // The text colour follows night mode, using one of the activity's two colours.
        text.setTextColor(Utils.isNightMode() ? this.activity.textLightGray : this.activity.textBlack);
        row.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        Button delete = new Button(this.activity);
        delete.setText("刪除");
        // A focusable button in a list row keeps the row from taking item clicks, so the button is
        // made unfocusable.
        delete.setFocusable(false);
        // The listener keeps the row's position at build time, so it knows which segment to
        // delete.
        delete.setOnClickListener(new OptionClickListener(this, position, (byte) 0));
        row.addView(delete);
        return row;
    }
}
