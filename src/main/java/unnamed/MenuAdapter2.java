/*
 * Adapts a list of MenuItem2 to rows of a drawer list, reusing recycled rows and colouring labels
 * by theme.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of the main screen's drawer menu: one TextView per MenuItem2, from the given layout. The
 * dark theme draws the labels in hintColor, the light one in textColor.
 */
public final class MenuAdapter2 extends ArrayAdapter<MenuItem2> {
    public LayoutInflater inflater = null;
    public boolean darkMode = false;
    public ColorStateList textColor = null;
    public ColorStateList hintColor = null;
    public final int layoutId;

    public MenuAdapter2(Context context, int layoutId, ArrayList<MenuItem2> items) {
        super(context, layoutId, items);
        this.layoutId = layoutId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // A recycled row is reused. A new one is inflated with the set inflater, or one from the
        // context, without being attached to the parent.
        if (row == null) {
            LayoutInflater inflater = this.inflater != null ? this.inflater : LayoutInflater.from(getContext());
            row = inflater.inflate(this.layoutId, parent, false);
        }
        MenuItem2 item = getItem(position);
        // The layout's root must be a TextView, or this cast fails.
        TextView label = (TextView) row;
        // A null item shows an empty label.
        label.setText(item != null ? item.label : "");
        ColorStateList color = this.darkMode ? this.hintColor : this.textColor;
        // With no colour for the current theme the row keeps its colour, which on a recycled row
        // is the last one set.
        if (color != null) {
            label.setTextColor(color);
        }
        return row;
    }
}
