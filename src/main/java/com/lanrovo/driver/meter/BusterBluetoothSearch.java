/*
 * Screen for choosing the Bluetooth device whose MAC address saveMacAddress stores as the meter
 * address. onCreate binds the views and calls checkPermissions, which requests any missing Android
 * 12+ Bluetooth permissions unless the app targets SDK 23 or lower. setupBluetooth then turns the
 * adapter on, prepares an empty device list, wires the cancel and search buttons and registers a
 * receiver for discovery broadcasts. Permission results under request code 100 come back through
 * onRequestPermissionsResult.
 */
package com.lanrovo.driver.meter;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrovo.driver.R;
import com.lanrovo.driver.activity.MainView;
import com.lanrovo.driver.service.Tcpservice;

import java.util.ArrayList;

import unnamed.AppBroadcastReceiver;
import unnamed.BluetoothButtonListener;
import unnamed.ItemClickDispatcher;
import unnamed.PermissionCompat;
import unnamed.SipBaseActivity;
import unnamed.ViewActionTask;

public class BusterBluetoothSearch extends SipBaseActivity {
    public Button searchButton = null;
    public Button cancelButton = null;
    public TextView addressText = null;
    public ListView deviceList = null;
    public EditText tireSizeEdit = null;
    public LinearLayout tireSizeLayout = null;
    /**
     * These are the runtime Bluetooth permissions of API 31 and later; checkPermissions requests
     * only those not yet granted.
     */
    public final String[] requiredPermissions = new String[]{"android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_ADVERTISE"};

    public BluetoothAdapter bluetoothAdapter = null;
    /**
     * Request code passed to launchIntent with the system prompt that asks the user to enable
     * Bluetooth.
     */
    public final short enableRequestCode = (short) 10011;
    public ArrayList devices = null;
    /**
     * deviceNames is the list the ArrayAdapter displays; setupBluetooth replaces both lists, so
     * any reference kept from before setup is stale.
     */
    public ArrayList deviceNames = new ArrayList();
    public AppBroadcastReceiver discoveryReceiver = null;

    /**
     * Static, and overwritten in each onCreate, so it holds the handler of the most recently
     * created screen.
     */
    public static Handler mainHandler;

    /**
     * Any exception, including the missing-adapter one thrown below, is caught. The handler then
     * shows a toast, opens the system Bluetooth settings and closes this screen before any list or
     * button is wired.
     */
    public final void setupBluetooth() {
        boolean hasConnectPermission = true;
        Exception error;
        try {
            this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (this.bluetoothAdapter == null) {
                throw new Exception("BluetoothAdapter is null.");
            }
            if (!this.bluetoothAdapter.isEnabled()) {
                // From API 31, enabling the adapter needs BLUETOOTH_CONNECT. Without it, the
                // method requests that permission with code 100 and returns before any UI setup; a
                // full grant then reruns checkPermissions.
                if (Build.VERSION.SDK_INT >= 31) {
                    if (PermissionCompat.checkSelfPermission(this, "android.permission.BLUETOOTH_CONNECT") != 0) {
                        hasConnectPermission = false;
                    }
                }
                if (!hasConnectPermission) {
                    requestPermissions(new String[]{"android.permission.BLUETOOTH_CONNECT"}, 100);
                    return;
                }
                // Ask the user to turn Bluetooth on when it cannot be enabled directly
                if (!this.bluetoothAdapter.enable()) {
                    launchIntent(new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE"), this.enableRequestCode);
                }
            }
            error = null;
        } catch (Exception e) {
            error = e;
        }
        if (error != null) {
            Toast.makeText(this.context, "請手動開啟藍牙", Toast.LENGTH_LONG).show();
            Intent m = new Intent();
            m.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
            startActivity(m);
            finish();
            return;
        }
        this.addressText.setText("");
        this.devices = new ArrayList();
        this.deviceNames = new ArrayList();
        // The adapter wraps deviceNames directly, so names added to that list show up once the
        // adapter is notified.
        ArrayAdapter listAdapter = new ArrayAdapter(this.context, android.R.layout.simple_list_item_1, this.deviceNames);
        this.deviceList.setAdapter(listAdapter);
        this.cancelButton.setText("取消設定");
        // On the first run from onCreate, this label is overwritten right afterwards with the
        // saved MACAddress. A rerun after a permission grant leaves this text in place.
        this.addressText.setText("目前設定為:\n" + Tcpservice.obdLastResult);
        // The same listener class serves both buttons; the byte argument picks the branch, 0 for
        // cancel and 1 for search.
        this.cancelButton.setOnClickListener(new BluetoothButtonListener(this, (byte) 0));
        this.searchButton.setOnClickListener(new BluetoothButtonListener(this, (byte) 1));
        this.discoveryReceiver = new AppBroadcastReceiver(this, (byte) 2);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.bluetooth.device.action.FOUND");
        filter.addAction("android.bluetooth.device.action.BOND_STATE_CHANGED");
        filter.addAction("android.bluetooth.adapter.action.DISCOVERY_FINISHED");
        // Covers found devices, bond-state changes and the end of discovery; onDestroy unregisters
        // this receiver.
        registerScreenReceiver(this.discoveryReceiver, filter);
    }

    /**
     * If reading the target SDK throws, the catch falls through to the per-permission check
     * instead of skipping it.
     */
    public final void checkPermissions() {
        boolean targetsLegacySdk;
        int i = 0;
        try {
            PackageManager m = getPackageManager();
            if (m.getPackageInfo(getPackageName(), 0).applicationInfo.targetSdkVersion <= 23) {
                targetsLegacySdk = true;
            } else {
                targetsLegacySdk = false;
            }
            if (targetsLegacySdk) {
                setupBluetooth();
                return;
            }
        } catch (Exception e) {
        }
        ArrayList needed = new ArrayList();
        for (String perm : this.requiredPermissions) {
            if (!(PermissionCompat.checkSelfPermission(this.context, perm) == 0)) {
                // Below API 31 nothing is collected, so the list stays empty and setupBluetooth
                // runs directly.
                if (Build.VERSION.SDK_INT >= 31) {
                    needed.add(perm);
                }
            }
        }
        if (!needed.isEmpty()) {
            String[] permArray = new String[needed.size()];
            while (i < needed.size()) {
                permArray[i] = (String) needed.get(i);
                i++;
            }
            // The answer arrives in onRequestPermissionsResult with code 100.
            PermissionCompat.requestPermissions(this.context, permArray, 100);
            return;
        }
        setupBluetooth();
    }

    /**
     * commit() writes synchronously, so the new address is stored before the label, the log entry
     * and the MainView update.
     */
    public final void saveMacAddress(String mac) {
        SharedPreferences prefs = getSharedPreferences("TaxiMeter", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("MACAddress", mac);
        editor.commit();
        this.addressText.setText("目前設定為:\n" + mac);
        Tcpservice.logAsync("更新Meter Mac : " + mac);
        MainView mv = MainView.instance;
        // MainView.instance is null when the main screen is not alive, and then no refresh is
        // posted.
        if (mv != null) {
            mv.runOnUiThread(new ViewActionTask(mv, (byte) 13));
        }
    }

    @Override
    public final void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.bluetoothlayout);
        this.searchButton = (Button) findViewById(R.id.btnBluetoothSearch);
        this.cancelButton = (Button) findViewById(R.id.btnBluetoothCancel);
        this.addressText = (TextView) findViewById(R.id.txtBluetoothAddress);
        this.deviceList = (ListView) findViewById(R.id.lstBluetooth);
        this.tireSizeLayout = (LinearLayout) findViewById(R.id.linearlayoutTireSize);
        LinearLayout searchLayout = (LinearLayout) findViewById(R.id.linearlayoutBluetoothSearch);
        this.tireSizeEdit = (EditText) findViewById(R.id.editTire);
        // The tire-size row starts hidden; the field is preset with minAccuracyRatio, and the
        // cursor is placed at the end of the text.
        this.tireSizeLayout.setVisibility(View.GONE);
        this.tireSizeEdit.setText(String.valueOf(Tcpservice.minAccuracyRatio));
        this.tireSizeEdit.setSelection(this.tireSizeEdit.getText().toString().length());
        mainHandler = new Handler();
        checkPermissions();
        SharedPreferences prefs = getSharedPreferences("TaxiMeter", 0);
        String macAddress = prefs.getString("MACAddress", "");
        // This runs after checkPermissions, so the saved address replaces the text that
        // setupBluetooth may just have set.
        this.addressText.setText("目前設定為:\n" + macAddress);
        this.deviceList.setOnItemClickListener(new ItemClickDispatcher(this, (byte) 1));
    }

    @Override
    public final void onDestroy() {
        this.searchButton = null;
        this.cancelButton = null;
        this.addressText = null;
        this.deviceList = null;
        this.tireSizeEdit = null;
        // The receiver exists only if setupBluetooth ran to completion; it may not have, for
        // example when a permission request was still pending.
        if (this.discoveryReceiver != null) {
            unregisterReceiver(this.discoveryReceiver);
            this.discoveryReceiver = null;
        }
        System.gc();
        super.onDestroy();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 100 is used by both setupBluetooth and checkPermissions. When every permission was
        // granted, both are resolved by re-running the full check; otherwise the screen closes.
        if (requestCode == 100) {
            // An empty grantResults, as from an interrupted request, passes this loop, so
            // checkPermissions runs and asks again.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    finish();
                    return;
                }
            }
            checkPermissions();
        }
    }
}
