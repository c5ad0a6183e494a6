/*
 * Lets a spinner's popup list show the spinner's own adapter. Every call is forwarded to the
 * wrapped adapter, and rows come from its dropdown views rather than its normal views. A null
 * adapter is tolerated everywhere: the count is 0, items are null, ids are -1, the adapter is
 * empty and observers are not registered. Only one view type is reported, so the list may recycle
 * any dropdown view for any row.
 */
package unnamed;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.SpinnerAdapter;

/**
 * A spinner's adapter as the list of its popup: the rows are the adapter's dropdown views.
 */
public final class SpinnerListAdapter implements ListAdapter, SpinnerAdapter {
    public final SpinnerAdapter adapter;

    public SpinnerListAdapter(SpinnerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final int getCount() {
        return this.adapter == null ? 0 : this.adapter.getCount();
    }

    @Override
    public final Object getItem(int position) {
        return this.adapter == null ? null : this.adapter.getItem(position);
    }

    @Override
    public final long getItemId(int position) {
        return this.adapter == null ? -1 : this.adapter.getItemId(position);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // The list asks getView for its rows; routing that call to getDropDownView makes the popup
        // rows look like the spinner's dropdown.
        return getDropDownView(position, convertView, parent);
    }

    @Override
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
        return this.adapter == null ? null : this.adapter.getDropDownView(position, convertView, parent);
    }

    @Override
    public final boolean hasStableIds() {
        return this.adapter != null && this.adapter.hasStableIds();
    }

    @Override
    public final void registerDataSetObserver(DataSetObserver observer) {
        if (this.adapter != null) {
            this.adapter.registerDataSetObserver(observer);
        }
    }

    @Override
    public final void unregisterDataSetObserver(DataSetObserver observer) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
    }

    /**
     * Rows are enabled as a list adapter says, and all of them for any other adapter.
     */
    @Override
    public final boolean areAllItemsEnabled() {
        return !(this.adapter instanceof ListAdapter) || ((ListAdapter) this.adapter).areAllItemsEnabled();
    }

    @Override
    public final boolean isEnabled(int position) {
        // Uses the same rule as areAllItemsEnabled, asked for one row: adapters that are not list
        // adapters have every row enabled.
        return !(this.adapter instanceof ListAdapter) || ((ListAdapter) this.adapter).isEnabled(position);
    }

    @Override
    public final int getItemViewType(int position) {
        // A single view type means any convertView handed back may be reused for any position, so
        // the wrapped adapter's dropdown views must accept that.
        return 0;
    }

    @Override
    public final int getViewTypeCount() {
        return 1;
    }

    @Override
    public final boolean isEmpty() {
        // Goes through getCount, so a null adapter counts as empty.
        return getCount() == 0;
    }
}
