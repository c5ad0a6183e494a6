/*
 * Handles taps on a Bluetooth search list in one of two ways, chosen by mode. Mode 0 copies the
 * address line of a device entry to the clipboard and confirms with a toast. Any other mode stops
 * discovery and opens a chooser, and the pick goes to a popup listener along with the device's
 * name and address.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.lanrovo.driver.activity.BluetoothSearch;

public final class BluetoothDeviceClickListener implements AdapterView.OnItemClickListener {

    /**
     * 0 selects copying; every other value selects the action dialog.
     */
    public final byte mode;
    public final BluetoothSearch search;

    public BluetoothDeviceClickListener(BluetoothSearch search, byte mode) {
        this.mode = mode;
        this.search = search;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        BluetoothSearch s = search;
        byte m = mode;
        switch (m) {
            case 0:
                String deviceName = (String) s.deviceItems.get(position);
                // Entries hold the name and address on separate lines; e.g.
                // "Printer\n00:11:22:33:44:55" copies the second part, and a single-line entry is
                // ignored.
                String address[] = deviceName.split("\n");
                if (address.length >= 2) {
                    ClipboardManager cm = ((ClipboardManager) s.getSystemService(Context.CLIPBOARD_SERVICE));
                    ClipData cd = ClipData.newPlainText(null, address[1]);
                    cm.setPrimaryClip(cd);
                    Toast.makeText(s.context, "已複製 : " + address[1], Toast.LENGTH_SHORT).show();
                }

                break;
            default:
                // 0 means the permission is granted; on Android 12 and later, without
                // BLUETOOTH_SCAN the click does nothing.
                if (Build.VERSION.SDK_INT < 31
                        || PermissionCompat.checkSelfPermission(s.context, "android.permission.BLUETOOTH_SCAN") == 0) {
                    // A running scan is stopped before the chooser opens, so it no longer runs
                    // while the device is handled.
                    if (s.bluetoothAdapter.isDiscovering()) {
                        s.bluetoothAdapter.cancelDiscovery();
                    }
                    // Reads the devices list, not the deviceItems list used by mode 0, at the same
                    // click position.
                    DeviceEntry entry = (DeviceEntry) s.devices.get(position);
                    String deviceAddress = entry.address;
                    String deviceNameFromEntry = entry.label;
                    String[] items = {"儲存", "配對", "解除配對"};
                    DialogBuilder builder = new DialogBuilder(s.context);
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(s.context, android.R.layout.simple_dropdown_item_1line, items);
                    AlertParams d = (AlertParams) builder.params;
                    String title = "請選擇";
                    d.title = title;
                    // The listener receives the labels (save, pair, unpair) together with the
                    // device's name and address, so the chosen action knows its target.
                    builder.setAdapter(adapter, new SpinnerDialogPopup(this, items, deviceNameFromEntry, deviceAddress, (byte) 1));
                    builder.setNegativeButton("返回", null);
                    builder.show();
                }
                break;
        }
    }

}
