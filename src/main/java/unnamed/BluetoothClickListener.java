/*
 * Click handler for the payment display's Bluetooth search, working directly on that activity's
 * adapter, found-device lists and search button. Mode 0 only opens a confirmation; its yes button
 * is a separate DialogClickListener built around this object. Other modes restart discovery. They
 * first switch Bluetooth on, or on API 31+ without connect permission, request it and stop.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.lanrovo.driver.activity.PaymentBluetoothSearch;

/**
 * Buttons of the payment display's Bluetooth search. Mode 0 asks whether to drop the linked
 * device (DialogClickListener 11 does it); any other mode restarts discovery.
 */
public final class BluetoothClickListener implements View.OnClickListener {
    public final byte mode;
    public final PaymentBluetoothSearch activity;

    public BluetoothClickListener(PaymentBluetoothSearch activity, byte mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        PaymentBluetoothSearch search = this.activity;
        switch (this.mode) {
            case 0:
                new AlertDialog.Builder(search)
                        .setTitle("通知")
                        .setMessage("您未選擇任何藍牙裝置，是否取消連動裝置?")
                        .setPositiveButton("是", new DialogClickListener(this, (byte) 11))
                        .setNegativeButton("否", null)
                        .show();
                return;
            default:
                if (!search.bluetoothAdapter.isEnabled()) {
                    Toast.makeText(search, "開啟藍牙中，請稍候...", Toast.LENGTH_SHORT).show();
                    if (Build.VERSION.SDK_INT >= 31 && PermissionCompat.checkSelfPermission(search, "android.permission.BLUETOOTH_CONNECT") != 0) {
                        search.requestPermissions(new String[]{"android.permission.BLUETOOTH_CONNECT"}, 100);
                        // No scan starts while the permission is still missing; the request uses
                        // code 100.
                        return;
                    }
                    search.bluetoothAdapter.enable();
                }
                if (search.bluetoothAdapter.isDiscovering()) {
                    // An ongoing discovery is cancelled so that startDiscovery below begins a new
                    // one.
                    search.bluetoothAdapter.cancelDiscovery();
                }
                // Both lists are cleared together and the view is redrawn before the new scan
                // fills them.
                search.foundDevices.clear();
                search.deviceLabels.clear();
                search.deviceList.invalidateViews();
                search.bluetoothAdapter.startDiscovery();
                // Disabled while the scan runs, so presses cannot stack discoveries.
                search.searchButton.setEnabled(false);
        }
    }
}
