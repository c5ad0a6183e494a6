/*
 * Handles the buttons of the meter dialog shown on owner's MainView. It reads and writes the
 * seconds count "TotalSec" in the "BluetoothMeter" preferences, and fills the dialog's time,
 * distance and money views from that count, Tcpservice.totalDistance and the GPS meter's last
 * fare.
 */
package unnamed;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.lanrovo.driver.activity.MainView;
import com.lanrovo.driver.service.Tcpservice;

/**
 * Buttons of the Bluetooth meter dialog: mode 0 zeroes the timed seconds (only while the meter is
 * linked), mode 1 shows the totals (time, distance, and the GPS meter's fare while its money is
 * shown) and any other mode closes the dialog.
 */
public final class DialogButtonClickListener implements View.OnClickListener {
    public final byte mode;
    public final MainViewClickListener owner;

    public DialogButtonClickListener(MainViewClickListener owner, byte mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        MainView mv = this.owner.mainView;
        SharedPreferences prefs = mv.getSharedPreferences("BluetoothMeter", 0);
        switch (this.mode) {
            case 0:
                if (MainView.meter != null && MainView.meter.isConnected()) {
                    // commit() writes synchronously, so the zero is stored before the time text is
                    // reset.
                    prefs.edit().putLong("TotalSec", 0).commit();
                    mv.txtDialogTime.setText("計時: " + FareResult.formatDuration(0));
                    Toast.makeText(mv.context, "計時已歸零。", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mv.context, "歸零失敗，連動器尚未連線。", Toast.LENGTH_SHORT).show();
                }
                return;
            case 1: {
                // The stored count is scaled by 1000 before formatting; for example, 90 becomes
                // 90000.
                mv.txtDialogTime.setText("計時: " + FareResult.formatDuration(prefs.getLong("TotalSec", 0) * 1000L));
                // The total is divided by 1000 and shown with two decimals; for example, 12340
                // shows as 12.34.
                mv.txtDialogDistance.setText("里程: " + String.format("%.2f", Tcpservice.totalDistance / 1000.0) + "公里");
                mv.txtDialogTime.setVisibility(View.VISIBLE);
                mv.txtDialogDistance.setVisibility(View.VISIBLE);
                FareMeter meter = MainView.gpsMeter;
                if (meter != null && meter.lastFare != null && meter.showMoney) {
                    // The cast drops the fraction, so 125.8 shows as 125. If any condition fails,
                    // the money view is left as it was.
                    mv.txtDialogMoney.setText("金額: " + (long) meter.lastFare.fareAmount + "元");
                    mv.txtDialogMoney.setVisibility(View.VISIBLE);
                }
                return;
            }
            default:
                if (mv.meterDialog != null) {
                    mv.meterDialog.dismiss();
                    // The field is cleared so that later code sees no open dialog.
                    mv.meterDialog = null;
                }
        }
    }
}
