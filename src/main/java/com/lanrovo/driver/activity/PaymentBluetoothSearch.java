/*
 * Runs the Bluetooth device picker: onCreate binds the views and calls checkPermissions, which
 * then either starts initBluetooth, asks for the missing nearby-device permissions with request
 * code 100, or, after a refused request, shows a dialog pointing to settings.
 * onRequestPermissionsResult feeds code 100 back into checkPermissions, so the check repeats until
 * everything is granted or blocked. initBluetooth enables the adapter, binds an empty list to
 * deviceLabels, wires the buttons and registers a receiver for found, bond-state and
 * discovery-finished events; onDestroy cancels discovery and unregisters that receiver.
 */
package com.lanrovo.driver.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrovo.driver.R;
import com.lanrovo.driver.service.Tcpservice;

import java.util.ArrayList;

import unnamed.AppBroadcastReceiver;
import unnamed.BluetoothClickListener;
import unnamed.ItemClickDispatcher;
import unnamed.PermissionCompat;
import unnamed.SettingsClickListener;
import unnamed.SipBaseActivity;

/**
 * Lists nearby Bluetooth devices; the current choice is shown from Tcpservice.obdStatusText.
 * Runtime permissions are checked before the adapter is used.
 */
public class PaymentBluetoothSearch extends SipBaseActivity
{
    public Button searchButton = null;
    public Button cancelButton = null;
    public TextView addressText = null;
    public ListView deviceList = null;
    public BluetoothAdapter bluetoothAdapter = null;
    /**
     * Checked only from API 31; below that, checkPermissions never treats them as missing.
     */
    public final String[] requiredPermissions = {Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE};
    /**
     * Created empty in initBluetooth; deviceLabels backs the list view's ArrayAdapter.
     */
    public ArrayList foundDevices = null;
    public ArrayList deviceLabels = null;
    /**
     * Set after registration so that onDestroy unregisters only a receiver that was actually
     * registered.
     */
    public boolean receiverRegistered = false;
    /**
     * True once this instance has sent a permission request; until then, a missing rationale flag
     * is not read as a permanent refusal.
     */
    private boolean permissionsRequested = false;
    public AppBroadcastReceiver bluetoothReceiver = null;
    /**
     * Static handler created in onCreate, so it posts to the main thread's looper.
     */
    public static Handler uiHandler;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bluetoothlayout);

        this.searchButton = this.findViewById(R.id.btnBluetoothSearch);
        this.cancelButton = this.findViewById(R.id.btnBluetoothCancel);
        this.addressText = this.findViewById(R.id.txtBluetoothAddress);
        this.deviceList = this.findViewById(R.id.lstBluetooth);

        uiHandler = new Handler();
        this.checkPermissions();
    }

    @Override
    public final void onDestroy()
    {
        // Discovery is cancelled only on API 31 or later with scan permission granted; on older
        // releases this block is skipped.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) &&
                PermissionCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_SCAN) ==
                    PackageManager.PERMISSION_GRANTED)
        {
            if (bluetoothAdapter != null && bluetoothAdapter.isDiscovering())
                bluetoothAdapter.cancelDiscovery();
        }

        this.searchButton = null;
        this.cancelButton = null;
        this.addressText = null;
        this.deviceList = null;

        if (this.bluetoothReceiver != null && this.receiverRegistered)
            this.unregisterReceiver(this.bluetoothReceiver);
        this.bluetoothReceiver = null;

        System.gc();
        super.onDestroy();
    }

    @Override
    public final void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 100, which both permission requests here use, re-runs the check.
        if (requestCode == 100)
            this.checkPermissions();
    }

    public final void checkPermissions()
    {
        try
        {
            PackageInfo info = this.getPackageManager().getPackageInfo(
                                            this.getPackageName(), 0);
            ApplicationInfo appInfo = info.applicationInfo;
            // Apps targeting API 23 or lower skip the runtime checks and go straight to
            // initBluetooth; a failure reading the package info falls through to the checks.
            if (appInfo.targetSdkVersion <= Build.VERSION_CODES.M)
            {
                this.initBluetooth();
                return;
            }
        }
        catch (Exception error)
        {
        }
        // 找出尚未授權的藍牙權限
        ArrayList<String> ungranted = new ArrayList<>();
        boolean blocked = false;
        for (String permission : this.requiredPermissions)
        {
            if (PermissionCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
            {
                // Before API 31 nothing is added, so the list stays empty and initBluetooth runs.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                    ungranted.add(permission);
            }
        }
        for (String permission : ungranted)
        {
            // After a request, one ungranted permission without a rationale flag marks the set as
            // blocked, sending the user to settings instead of the system prompt.
            if (this.permissionsRequested && !PermissionCompat.shouldShowRequestPermissionRationale(context, permission))
            {
                blocked = true;
                break;
            }
        }
        // The dialog's two actions go to SettingsClickListener modes 0 and 1.
        if (blocked)
        {
            startSession(R.drawable.permissions2, "請允許使用【鄰近裝置】權限",
                        "連線需要此權限", "手動允許", "不用了，謝謝",
                        new SettingsClickListener(this, (byte) 0), new SettingsClickListener(this, (byte) 1));
        }
        else if (!ungranted.isEmpty())
        {
            String[] permissions = new String[ungranted.size()];
            for (int i = 0; i <ungranted.size(); i++)
                permissions[i] = ungranted.get(i);
            // Marked before the request so that the next check, after the result arrives, can
            // detect a permanent refusal.
            this.permissionsRequested = true;
            PermissionCompat.requestPermissions(context, permissions, 100);
        }
        else
            // 允許
            this.initBluetooth();
    }

    /**
     * Falls back to the system Bluetooth settings and closes this screen when there is no adapter
     * or enabling throws. It returns early after asking for the connect permission when that is
     * missing on API 31 or later; the result comes back through onRequestPermissionsResult.
     */
    public final void initBluetooth()
    {
        // 設定設備
        Exception initError = null;
        try
        {
            this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (this.bluetoothAdapter == null)
                throw new Exception("BluetoothAdapter is null.");
            if (!this.bluetoothAdapter.isEnabled())
            {
                if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) &&
                        PermissionCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) !=
                           PackageManager.PERMISSION_GRANTED)
                {
                    requestPermissions(
                        new String[] {Manifest.permission.BLUETOOTH_CONNECT}, 100);
                    return;
                }
                // Reached only once the connect permission is held or not required.
                bluetoothAdapter.enable();
            }
        }
        catch (Exception error)
        {
            initError = error;
        }
        if (initError != null)
        {
            Toast.makeText(context, "請手動開啟藍牙", Toast.LENGTH_LONG).show();
            Intent newActivity = new Intent();
            newActivity.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
            startActivity(newActivity);
            finish();
        }
        else
        {
            this.addressText.setText("");
            // Lists start empty on each call; the ArrayAdapter shows deviceLabels itself, so
            // entries added to that list are what the view displays.
            this.foundDevices = new ArrayList<BluetoothDevice>();
            this.deviceLabels = new ArrayList<String>();
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                    context, android.R.layout.simple_list_item_1, this.deviceLabels);
            this.deviceList.setAdapter(adapter);
            this.cancelButton.setText("取消設定");
            // Shows the currently configured device from Tcpservice.obdStatusText.
            this.addressText.setText("目前設定為:\n" + Tcpservice.obdStatusText);


            this.deviceList.setOnItemClickListener(new ItemClickDispatcher(this, (byte) 3));
            this.cancelButton.setOnClickListener(new BluetoothClickListener(this, (byte) 0));
            this.searchButton.setOnClickListener(new BluetoothClickListener(this, (byte) 1));
            // 註冊 BroadcastReceiver，監聽藍牙搜尋與配對事件
            this.bluetoothReceiver = new AppBroadcastReceiver(this, (byte) 6);
            IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothDevice.ACTION_FOUND);
            filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            // Registered through the base-class helper, but onDestroy removes it with
            // unregisterReceiver.
            this.registerScreenReceiver(this.bluetoothReceiver, filter);
            this.receiverRegistered = true;
        }
    }
}
