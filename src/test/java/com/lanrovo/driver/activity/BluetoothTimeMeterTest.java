/*
 * Tests the meter dialog's time counting with a Bluetooth meter linked through BluetoothSearch.
 * The test grants the Bluetooth permissions, enables the shadow adapter, turns the meter on by
 * fleet setting, pairs a device in the search screen and waits until MainView.meter reports a
 * connection. It then starts, pauses and totals the timer with real sleeps, reading the count from
 * the BluetoothMeter preferences that the running meter writes. unlink clears the static meter
 * state after each test.
 */
package com.lanrovo.driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.lanrovo.driver.DispatchHarness;
import com.lanrovo.driver.R;
import com.lanrovo.driver.service.Tcpservice;

import java.util.Properties;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.LoadingDialog;

/** The Bluetooth-linked time meter (連動器) of the meter dialog counts seconds while started. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothTimeMeterTest {

	@After
	public void unlink() {
		// meter is static on MainView and outlives the activity, so it and obdLastResult must be
		// reset or the next test starts with a linked meter.
		if (MainView.meter != null) MainView.meter.meterDevice = null; // ends its thread
		MainView.meter = null;
		Tcpservice.obdLastResult = "";
	}

	@Test
	public void startCountsSecondsAndPauseHoldsThem() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		// the fleet's meter code: meter on, amount shown
		Properties fleet = DispatchHarness.fleet();
		fleet.setProperty("TP8001.setting.obdEnabledCode", "1");
		try (DispatchHarness harness = new DispatchHarness("0", fleet)) {
			MainView main = harness.main;
			// the adapter is paired and saved in BluetoothSearch while the main screen runs, which then comes back
			BluetoothDevice adapter = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:77");
			shadowOf(adapter).setBondState(BluetoothDevice.BOND_BONDED);
			BluetoothSearch search = Robolectric.buildActivity(BluetoothSearch.class, new Intent(app, BluetoothSearch.class)).setup().get();
			// The ACTION_FOUND broadcast carrying the bonded device fills the search list once the
			// looper delivers it.
			app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, adapter));
			ShadowLooper.idleMainLooper();
			// Picking the device opens a dialog, and its first list item is chosen to save the
			// device.
			search.deviceList.performItemClick(null, 0, 0);
			((LoadingDialog) ShadowDialog.getLatestDialog()).controller.listView.performItemClick(null, 0, 0);
			ShadowLooper.idleMainLooper();
			assertTrue(search.isFinishing());
			harness.returnToMain();
			// The link is made on another thread, so the test idles until the meter exists and
			// reports a connection.
			DispatchHarness.idleUntil(() -> MainView.meter != null && MainView.meter.isConnected());

			main.txtMeterTitle.performClick();
			android.app.Dialog dialog = ShadowDialog.getLatestDialog();
			Button start = dialog.findViewById(R.id.btnDialogStart);
			start.performClick();
			assertEquals("暫停計時", start.getText().toString());
			// Started for about 2.5 s; the wide bounds of 1 to 4 seconds allow for the counting
			// thread's timing.
			Thread.sleep(2500);
			start.performClick();
			assertEquals("繼續計時", start.getText().toString());
			// The 1.1 s wait after pausing lets any write already under way land before TotalSec
			// is read.
			Thread.sleep(1100);
			long counted = app.getSharedPreferences("BluetoothMeter", 0).getLong("TotalSec", 0);
			assertTrue("counted " + counted, counted >= 1 && counted <= 4);
			Thread.sleep(1500);
			// 1.5 s more while paused must leave TotalSec unchanged.
			assertEquals("paused", counted, app.getSharedPreferences("BluetoothMeter", 0).getLong("TotalSec", 0));
			dialog.findViewById(R.id.btnDialogTotal).performClick();
			// The total button shows the same stored count the preferences hold.
			assertEquals("計時: " + counted + "秒", ((TextView) dialog.findViewById(R.id.txtDialogTime)).getText().toString());
			ShadowLooper.idleMainLooper();
		}
	}
}
