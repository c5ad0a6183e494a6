/*
 * Sets up a Bluetooth device picker and gates it on runtime permissions. onCreate binds and hides
 * the optional views, prefills the tire field from Tcpservice.minAccuracyRatio, then calls
 * checkPermissions, which either requests missing permissions with code 100 or calls startScan.
 * onRequestPermissionsResult finishes on any denial and otherwise runs checkPermissions again, so
 * startScan runs only once nothing is missing. startScan turns the adapter on, builds the device
 * list, attaches click listeners, and registers a receiver for discovery and bonding events, which
 * onDestroy unregisters.
 */
package com.lanrovo.driver.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrovo.driver.R;
import com.lanrovo.driver.service.Tcpservice;

import java.util.ArrayList;

import unnamed.AppBroadcastReceiver;
import unnamed.BluetoothDeviceClickListener;
import unnamed.BluetoothSearchClickListener;
import unnamed.PermissionCompat;
import unnamed.SipBaseActivity;

public class BluetoothSearch extends SipBaseActivity {	
	
	public Button searchButton = null;
	public Button cancelButton = null;
	
	public TextView addressText = null;
	public ListView  deviceList = null;
	public EditText  tireSizeEdit = null;
	public LinearLayout tireSizeLayout = null;

	public BluetoothAdapter bluetoothAdapter = null;
	/**
	 * These permissions are only requested when SDK_INT is at least Android S; on older systems
	 * checkPermissions adds none of them.
	 */
	public final String[] permissions = {Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE};

	/**
	 * Raw lists recreated on every startScan; deviceItems backs the list view's ArrayAdapter.
	 */
	public ArrayList devices = null;
	public ArrayList deviceItems = null;

    public AppBroadcastReceiver receiver = null;
	/**
	 * Static and replaced on each onCreate; new Handler() binds to the looper of the thread that
	 * creates it, here the main thread.
	 */
	public static Handler handler2;

	@Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.bluetoothlayout);
		searchButton = (Button) this.findViewById(R.id.btnBluetoothSearch);
		cancelButton = (Button) this.findViewById(R.id.btnBluetoothCancel);
		addressText = (TextView) this.findViewById(R.id.txtBluetoothAddress);
		deviceList = (ListView) this.findViewById(R.id.lstBluetooth);
		tireSizeLayout = (LinearLayout) this.findViewById(R.id.linearlayoutTireSize);
		tireSizeEdit = (EditText) this.findViewById(R.id.editTire);

		cancelButton.setVisibility(View.GONE);
		tireSizeLayout.setVisibility(View.GONE);
		addressText.setVisibility(View.GONE);

		tireSizeEdit.setText(String.valueOf(Tcpservice.minAccuracyRatio));
		// Puts the cursor after the last character of the prefilled value.
		tireSizeEdit.setSelection(tireSizeEdit.getText().toString().length());
		handler2 = new Handler();

		// Taps before a scan starts use code 0; startScan replaces this listener with one using
		// code 1.
		deviceList.setOnItemClickListener(new BluetoothDeviceClickListener(this, (byte) 0));

		checkPermissions();
	}		

	public final void startScan() {
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		// Without a Bluetooth adapter the screen cannot work, so it shows a toast and closes
		// before touching any other views.
		if(bluetoothAdapter == null) {
			Toast toast = Toast.makeText(context, "Bluetooth is not available.", Toast.LENGTH_LONG);
			toast.show();
			finish();
			return;
		}

		// On Android S and later, enabling the adapter needs BLUETOOTH_CONNECT; if it is missing,
		// request code 100 sends the result back through checkPermissions and then here.
		if(!bluetoothAdapter.isEnabled()) {
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && PermissionCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
				requestPermissions(new String[]{Manifest.permission.BLUETOOTH_CONNECT}, 100);
				return;
			}

			bluetoothAdapter.enable();
		}

		addressText.setText("");
		devices = new ArrayList();
		deviceItems = new ArrayList();	
		ArrayAdapter deviceAdapter = new ArrayAdapter(this.context, android.R.layout.simple_list_item_1, deviceItems);
		deviceList.setAdapter(deviceAdapter);
		cancelButton.setText("取消設定");
		addressText.setText("目前設定為:\n" + Tcpservice.obdLastResult);
		deviceList.setOnItemClickListener(new BluetoothDeviceClickListener(this, (byte) 1));
		cancelButton.setOnClickListener(new BluetoothSearchClickListener(this, (byte) 0));
		searchButton.setOnClickListener(new BluetoothSearchClickListener(this, (byte) 1));
		// The receiver handles found devices, bond-state changes and the end of discovery;
		// onDestroy unregisters it only when this field is set.
		receiver = new AppBroadcastReceiver(this, (byte) 1);
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		this.registerScreenReceiver(receiver, filter);
	}

	/*
		檢查權限
	*/
	public final void checkPermissions() {
		try {
			// Apps targeting API 23 or lower skip runtime requests and scan at once; if reading
			// the package info throws, the permission check below runs instead.
			int targetVersion = getPackageManager().getPackageInfo(getPackageName(), 0).applicationInfo.targetSdkVersion;

			if(targetVersion <= 23) {
				startScan();
				return;
			}
		} catch (Exception e) {
		}

		ArrayList al = new ArrayList<>();

		// Collects only permissions that are not yet granted, and only on S or later, so on older
		// systems the list stays empty and startScan runs.
		for ( String permission : permissions) {
			if(PermissionCompat.checkSelfPermission(context,  permission ) != PackageManager.PERMISSION_GRANTED) {
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
					al.add( permission );
				}
			}
		}
		if (al.isEmpty() == false)	//是否有需要檢查的權限
		{
			// The raw list is copied into a String array because requestPermissions needs one; its
			// result comes back under code 100.
			String rets[] = new String[al.size()];
			for (int i = 0; i < al.size(); ++i ) {
				rets[i] = (String)al.get( i );
			}
			PermissionCompat.requestPermissions(context, rets, 100);
			return;
		}

		startScan();
	}

	@Override
	public final void onDestroy() {
		searchButton = null;
		cancelButton = null;
		addressText = null;
		deviceList = null;
		tireSizeEdit = null;

		// The receiver is null when startScan never got that far, for example after a denial or
		// with no adapter, so unregistering is skipped.
		if(receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}

		System.gc();
		super.onDestroy();
	}

	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Any denied entry closes the screen; when all are granted, checkPermissions runs again
		// and, finding nothing missing, starts the scan, and an empty result array also takes this
		// second path.
		switch (requestCode) {
			case 100:
				for (int result : grantResults) {
					if (result != PackageManager.PERMISSION_GRANTED) {
						finish();
						return;
					}
				}
				checkPermissions();
				break;
		}
	}
}
