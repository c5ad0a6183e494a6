package com.lanrovo.driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.lanrovo.driver.R;
import com.lanrovo.driver.service.Tcpservice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** J20: the Bluetooth-linked time meter (連動器) of the meter dialog counts seconds while started. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothTimeMeterTest {

	@After
	public void unlink() {
		if (MainView.meter != null) MainView.meter.meterDevice = null; // ends its thread
		MainView.meter = null;
		Tcpservice.obdLastResult = "";
		Tcpservice.obdEnabledCode = "0";
	}

	@Test
	public void startCountsSecondsAndPauseHoldsThem() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		Tcpservice.obdLastResult = "00:11:22:33:44:77"; // stored by BluetoothSearch
		Tcpservice.obdEnabledCode = "1";
		MainView main = Robolectric.buildActivity(MainView.class).setup().get();
		for (int i = 0; i < 30 && !MainView.meter.isConnected(); i++) Thread.sleep(100);
		assertTrue("linked", MainView.meter.isConnected());

		main.txtMeterTitle.performClick();
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		Button start = dialog.findViewById(R.id.btnDialogStart);
		start.performClick();
		assertEquals("暫停計時", start.getText().toString());
		Thread.sleep(2500);
		start.performClick();
		assertEquals("繼續計時", start.getText().toString());
		Thread.sleep(1100);
		long counted = app.getSharedPreferences("BluetoothMeter", 0).getLong("TotalSec", 0);
		assertTrue("counted " + counted, counted >= 1 && counted <= 4);
		Thread.sleep(1500);
		assertEquals("paused", counted, app.getSharedPreferences("BluetoothMeter", 0).getLong("TotalSec", 0));
		dialog.findViewById(R.id.btnDialogTotal).performClick();
		assertEquals("計時: " + counted + "秒", ((TextView) dialog.findViewById(R.id.txtDialogTime)).getText().toString());
		ShadowLooper.idleMainLooper();
	}
}
