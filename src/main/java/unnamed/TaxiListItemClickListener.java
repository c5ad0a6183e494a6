/*
 * Item click listener for a TaxiList that opens the order dialog for the clicked row.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.lanrovo.driver.activity.TaxiList;

public final class TaxiListItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Both branches below make the same call, so kind does not change the behaviour.
     */
    public final byte kind;
    public final TaxiList activity;

    public TaxiListItemClickListener(TaxiList activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        TaxiList activity = this.activity;
        switch (this.kind) {
            case 0:
                // position is the row index within the adapter.
                activity.showOrderDialog(position);
                return;
            default:
                activity.showOrderDialog(position);
                return;
        }
    }
}
