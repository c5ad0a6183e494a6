/*
 * Long-pressing a taxi list row opens a chooser offering delete all or cancel, and a mode 17
 * dialog listener handles the pick.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.lanrovo.driver.activity.TaxiList;

public final class TaxiListLongClickListener implements AdapterView.OnItemLongClickListener {
    
    public final TaxiList taxiList;

    public TaxiListLongClickListener(TaxiList taxiList) {
        this.taxiList = taxiList;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        TaxiList t = taxiList;
        DialogBuilder builder = new DialogBuilder(t.context);
        AlertParams d = (AlertParams) builder.params;
        String title = "請選擇";
        d.title = title;
        builder.setAdapter(new SelectItemAdapter(
                t.context, new String[]{"全部刪除", "取消"}), new DialogClickListener(this, (byte) 17));
        builder.show();
        
        // Returning true consumes the long press, so no normal item click follows it.
        return true;
    }
    
}
