/*
 * One class, two constructors: the activity form takes view clicks and the list-and-button form
 * takes dialog picks, and each leaves the other's fields null, so each must get only its own kind
 * of callback.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.lanrovo.driver.activity.MainView;
import com.lanrovo.driver.activity.SelectItemActivity;
import com.lanrovo.driver.service.Tcpservice;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Two roles. On SelectItemActivity (the sub-fleet RS or reject RR list): mode 0 sends the ticked
 * items to the server as the list's command with the items joined by ',', mode 1 closes, and
 * mode 2 is each box, kept in selectedItems. As a list pick (the start and end of a highway
 * segment, the registration's years): the picked entry goes into the button.
 */
public final class ItemClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
    public final byte mode;
    public final SelectItemActivity activity;
    public final ArrayList list;
    public final Button button;

    public ItemClickListener(SelectItemActivity activity, byte mode) {
        this.mode = mode;
        this.activity = activity;
        this.list = null;
        this.button = null;
    }

    public ItemClickListener(ArrayList list, Button button, byte mode) {
        this.mode = mode;
        this.activity = null;
        this.list = list;
        this.button = button;
    }

    @Override
    public final void onClick(View view) {
        SelectItemActivity activity = this.activity;
        switch (this.mode) {
            case 0: {
                String items = "";
                for (Object item : activity.selectedItems) {
                    // Joins in the collection's order with no trailing comma: "A" then "B" gives
                    // "A,B", and no ticks give "".
                    items = items.isEmpty() ? (String) item : items + "," + item;
                }
                Date now = new Date();
                // The last digit of the current seconds ("37" gives "7"), placed as a separator
                // before each of the last four fields.
                String k = new SimpleDateFormat("ss").format(now).substring(1);
                // One line, ending in CRLF, from the service's current terminal, status and GPS
                // fields, the date and time, the order status, the activity's mode and the items.
                String line = Tcpservice.terminalId + Tcpservice.busyCount + Tcpservice.statusCode
                        + new SimpleDateFormat("ddMMyy").format(now) + new SimpleDateFormat("HHmmss").format(now)
                        + Tcpservice.latitudeCode + Tcpservice.longitudeCode + Tcpservice.gpsBearingCode + Tcpservice.gpsSpeedCode
                        + k + Tcpservice.orderStatus + k + activity.mode + k + items + "\r\n";
                // The line is only stored here; message 8 to the main handler follows, and without
                // a handler the line simply stays stored.
                Tcpservice.lastDriverId = line;
                if (MainView.mainHandler != null) {
                    MainView.mainHandler.sendEmptyMessage(8);
                }
                activity.finish();
                return;
            }
            case 1:
                activity.finish();
                return;
            default: {
                CheckBox box = (CheckBox) view;
                String item = box.getText().toString();
                // Removing first keeps a box's text in the list at most once, whether the box is
                // now checked or not.
                activity.selectedItems.remove(item);
                if (box.isChecked()) {
                    activity.selectedItems.add(item);
                }
            }
        }
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // which indexes the list directly, so the list must match the dialog's entries in order;
        // the list form of the constructor is required.
        dialog.dismiss();
        this.button.setText((CharSequence) this.list.get(which));
    }
}
