/*
 * Handles the two buttons of the Bluetooth search screen, chosen by the kind byte: kind 0 asks
 * whether to stop linking a device, and every other kind restarts device discovery on the
 * activity's adapter, reading and changing the activity's fields directly.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.lanrovo.driver.activity.BluetoothSearch;

public final class BluetoothSearchClickListener implements View.OnClickListener {
    public final byte kind;
    public final BluetoothSearch activity;

    public BluetoothSearchClickListener(BluetoothSearch bluetoothSearch, byte kind) {
        this.kind = kind;
        this.activity = bluetoothSearch;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        byte kind = this.kind;
        BluetoothSearch bluetoothSearch = this.activity;
        switch (kind) {
            case 0: {
                // The title and message go into the builder's params; "yes" hands off to a
                // DialogClickListener built with this listener and kind 5, "no" to a
                // DialogCancelListener of kind 5.
                DialogBuilder dialogBuilder = new DialogBuilder(bluetoothSearch.context);
                AlertParams alertParams = (AlertParams) dialogBuilder.params;
                alertParams.title = "通知";
                alertParams.message = "您未選擇任何藍牙裝置，是否取消連動裝置?";
                dialogBuilder.setPositiveButton("是", new DialogClickListener(this, (byte) 5));
                dialogBuilder.setNegativeButton("否", new DialogCancelListener((byte) 5));
                dialogBuilder.show();
                return;
            }
            default: {
                if (!bluetoothSearch.bluetoothAdapter.isEnabled()) {
                    Toast.makeText(bluetoothSearch.context, "開啟藍牙中，請稍候...", 0).show();
                    // On SDK 31 and above, a connect-permission check that does not return 0
                    // requests the permission and ends the click without enabling or scanning.
                    if (Build.VERSION.SDK_INT >= 31 && PermissionCompat.checkSelfPermission(bluetoothSearch.context, "android.permission.BLUETOOTH_CONNECT") != 0) {
                        bluetoothSearch.requestPermissions(new String[]{"android.permission.BLUETOOTH_CONNECT"}, 93001);
                        return;
                    }
                    bluetoothSearch.bluetoothAdapter.enable();
                }
                // A scan still running is stopped first, so the lists are emptied before the new
                // discovery fills them.
                if (bluetoothSearch.bluetoothAdapter.isDiscovering()) {
                    bluetoothSearch.bluetoothAdapter.cancelDiscovery();
                }
                bluetoothSearch.devices.clear();
                bluetoothSearch.deviceItems.clear();
                bluetoothSearch.deviceList.invalidateViews();
                bluetoothSearch.bluetoothAdapter.startDiscovery();
                // Keeps the button from restarting the scan while it runs.
                bluetoothSearch.searchButton.setEnabled(false);
                return;
            }
        }
    }
}
