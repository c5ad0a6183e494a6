/*
 * Click handler for the meter's Bluetooth search, working directly on that activity's adapter,
 * device lists and search button. The same object is the yes listener of the dialog it opens in
 * mode 0, so that path ends in onClick(DialogInterface, int). In other modes a scan restarts once
 * Bluetooth is on or being switched on. On API 31+ without connect permission, it asks for the
 * permission and stops.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.lanrovo.driver.meter.BusterBluetoothSearch;

/**
 * Buttons of the meter's Bluetooth search. Mode 0 asks whether to drop the saved meter and, on
 * yes, clears it and closes the screen; any other mode restarts discovery.
 */
public final class BluetoothButtonListener implements View.OnClickListener, DialogInterface.OnClickListener {
    public final byte mode;
    public final BusterBluetoothSearch activity;

    public BluetoothButtonListener(BusterBluetoothSearch activity, byte mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        BusterBluetoothSearch search = this.activity;
        switch (this.mode) {
            case 0:
                new AlertDialog.Builder(search)
                        .setTitle("通知")
                        .setMessage("是否取消連動裝置?")
                        .setPositiveButton("是", this)
                        .setNegativeButton("否", null)
                        .show();
                return;
            default:
                if (!search.bluetoothAdapter.isEnabled()) {
                    Toast.makeText(search, "開啟藍牙中，請稍候...", Toast.LENGTH_SHORT).show();
                    if (Build.VERSION.SDK_INT >= 31 && PermissionCompat.checkSelfPermission(search, "android.permission.BLUETOOTH_CONNECT") != 0) {
                        // Returns without scanning; the answer comes back through the activity's
                        // permission callback with request code 100.
                        search.requestPermissions(new String[]{"android.permission.BLUETOOTH_CONNECT"}, 100);
                        return;
                    }
                    search.bluetoothAdapter.enable();
                }
                if (search.bluetoothAdapter.isDiscovering()) {
                    // A scan that is already running is cancelled first, so startDiscovery begins
                    // a fresh one.
                    search.bluetoothAdapter.cancelDiscovery();
                }
                // Both lists are emptied together and the list view is redrawn, so stale rows
                // vanish before new devices are found.
                search.devices.clear();
                search.deviceNames.clear();
                search.deviceList.invalidateViews();
                search.bluetoothAdapter.startDiscovery();
                // Disabled so that repeated presses cannot start overlapping scans while this one
                // runs.
                search.searchButton.setEnabled(false);
        }
    }

    /** The yes button of mode 0. */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BusterBluetoothSearch search = this.activity;
        // Saving an empty address is how the saved meter is dropped, and it happens before the
        // screen closes.
        search.saveMacAddress("");
        dialog.dismiss();
        search.finish();
    }
}
