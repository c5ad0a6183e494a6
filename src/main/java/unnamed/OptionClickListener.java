/*
 * Handles clicks whose behaviour depends on the action code, with the target object and int value
 * fixed at construction. Code 0 passes the value to Tcpservice.eventLog.remove and refreshes the
 * owning activity's totals. Code 1 and any other code open a year picker for a registration
 * screen. The two pickers differ in the activity type the target must be and in the listener codes
 * they use.
 */
package unnamed;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;

import com.lanrovo.driver.activity.TaxiNewRegister;
import com.lanrovo.driver.activity.TaxiRegister;
import com.lanrovo.driver.service.Tcpservice;

import java.util.ArrayList;

public final class OptionClickListener implements View.OnClickListener {
    public final byte action;
    public final int value;
    public final Object target;

    public OptionClickListener(Object obj, int value, byte action) {
        this.action = action;
        this.value = value;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        int mMemberCount = this.value;
        Object obj = this.target;
        switch (this.action) {
            // The target must be a HighwayAdapter here; refreshTotals runs after the removal so
            // the screen shows the changed log.
            case 0:
                HighwayAdapter highwayAdapter = (HighwayAdapter) obj;
                Tcpservice.eventLog.remove(mMemberCount);
                highwayAdapter.activity.refreshTotals();
                return;
            case 1:
                RegisterPersonalFragment registerPersonalFragment = (RegisterPersonalFragment) obj;
                TaxiNewRegister taxiNewRegister = registerPersonalFragment.activity;
                ArrayList arrayList2 = new ArrayList();
                // value is the newest year, and the list counts down 50 entries from it, so value
                // 100 yields "100", "99" down to "51".
                for (int i2 = 0; i2 < 50; i2++) {
                    arrayList2.add(String.valueOf(mMemberCount - i2));
                }
                // The clicked view must be a Button. It is given to ItemClickListener
                // together with the list of years.
                Button button = (Button) view;
                DialogBuilder dialogBuilder = new DialogBuilder(taxiNewRegister);
                ArrayAdapter arrayAdapter = new ArrayAdapter(taxiNewRegister, android.R.layout.simple_dropdown_item_1line, arrayList2);
                AlertParams alertParams = (AlertParams) dialogBuilder.params;
                // The title reads "year" and the negative button "cancel"; choosing an item hands
                // the list and the button to ItemClickListener with code 2.
                alertParams.title = "年";
                dialogBuilder.setAdapter(arrayAdapter, new ItemClickListener(arrayList2, button, (byte) 2));
                dialogBuilder.setNegativeButton("取消", new ClickActionListener3((byte) 21));
                dialogBuilder.show();
                return;
            default:
                // Every code other than 0 and 1 lands here, so the target must be a TaxiRegister
                // or the cast throws.
                TaxiRegister taxiRegister = (TaxiRegister) obj;
                ArrayList arrayList3 = new ArrayList();
                for (int i3 = 0; i3 < 50; i3++) {
                    arrayList3.add(String.valueOf(mMemberCount - i3));
                }
                Button button2 = (Button) view;
                DialogBuilder dialogBuilder2 = new DialogBuilder(taxiRegister.context);
                ArrayAdapter arrayAdapter2 = new ArrayAdapter(taxiRegister.context, android.R.layout.simple_dropdown_item_1line, arrayList3);
                AlertParams alertParams3 = (AlertParams) dialogBuilder2.params;
                alertParams3.title = "年";
                dialogBuilder2.setAdapter(arrayAdapter2, new ItemClickListener(arrayList3, button2, (byte) 3));
                dialogBuilder2.setNegativeButton("取消", new DialogCancelListener((byte) 5));
                dialogBuilder2.show();
                return;
        }
    }
}
