/*
 * Drives MeterScanThread, which the main screen starts from the saved meter address and the brand
 * in Tcpservice.lastPlaceName. Tests call its GATT callback with meter frames and read the
 * dispatch line it leaves in Tcpservice.lastDriverId, clearing that field to see the next one.
 * orderStatus decides whether a frame gives the boarding or the drop-off line. The thread and
 * these fields are static, so stopMeter shuts the thread down and restores them after every test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

import com.lanrovo.driver.DispatchHarness;
import com.lanrovo.driver.activity.MainView;
import com.lanrovo.driver.service.Tcpservice;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.UUID;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowLooper;

/** The BLE taxi meter's frames become the boarding (AD) and drop-off (AO) lines. */
@RunWith(RobolectricTestRunner.class)
public class BleMeterTest {
	static final String MAC = "00:11:22:33:44:55";
	/**
	 * Text frames start with $, are comma-separated and end in LF CR; frames without the ,A, field
	 * are ignored.
	 */
	static final String START = "$BESTA,C2,20250101,093000,0,A,1\n\r";
	static final String STOP = "$BESTA,C1,20250101,0,A,093000,094500,3.25,2.5,0,185\n\r";

	final Application app = RuntimeEnvironment.getApplication();

	@After
	public void stopMeter() {
		if (MainView.meterThread != null) MainView.meterThread.shutdown();
		MainView.meterThread = null;
		Tcpservice.lastPlaceName = "";
		Tcpservice.isOdbEnabled = true;
		Tcpservice.orderStatus = "0";
		Tcpservice.lastDriverId = "";
		Tcpservice.lastTimeCheck = null;
		Tcpservice.totalDistance = 0;
	}

	/** The main screen starts the meter thread of the chosen brand with a saved meter address. */
	MeterScanThread startMeter(String brand) throws Exception {
		shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		app.getSharedPreferences("TaxiMeter", 0).edit().putString("MACAddress", MAC).commit();
		Tcpservice.lastPlaceName = brand;
		// Nothing in the app clears this flag; set, every meter line waits five minutes first.
		Tcpservice.isOdbEnabled = false;
		Robolectric.buildActivity(MainView.class).setup();
		// started once the main screen has read its settings
		DispatchHarness.idleUntil(() -> MainView.meterThread != null);
		return MainView.meterThread;
	}

	/** One notification of the meter's characteristic, as the BLE stack hands it over. */
	static void notify(MeterScanThread meter, byte[] value) {
		// Property 0x10 is BluetoothGattCharacteristic.PROPERTY_NOTIFY.
		BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(UUID.fromString("0000d002-0000-1000-8000-00805f9b34fb"), 0x10, 0);
		characteristic.setValue(value);
		// The callback runs on the test thread, so any line it sends is already in lastDriverId
		// when notify returns.
		meter.listener.onCharacteristicChanged(meter.gatt, characteristic);
	}

	static void notify(MeterScanThread meter, String text) {
		notify(meter, text.getBytes(StandardCharsets.US_ASCII));
	}

	@Test
	public void meterStartAndStopAreReportedToDispatch() throws Exception {
		MeterScanThread meter = startMeter("百事達");
		BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
		// Polls for up to 5 s until the thread has registered its scan.
		for (int i = 0; i < 50 && shadowOf(scanner).getScanCallbacks().isEmpty(); i++) Thread.sleep(100);
		BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC);
		((ShadowBluetoothDevice) shadowOf(device)).setName("BESTA");
		// A result for the saved address under this name makes the thread connect, which leaves
		// gatt set.
		for (ScanCallback callback : shadowOf(scanner).getScanCallbacks()) callback.onScanResult(1, new ScanResult(device, null, -50, 0));
		assertNotNull("the saved meter is linked", meter.gatt);
		// State 2 is BluetoothProfile.STATE_CONNECTED and status 0 is success, after which
		// connected is set.
		meter.listener.onConnectionStateChange(meter.gatt, 0, 2);
		assertTrue(meter.connected);

		Tcpservice.orderStatus = "0";
		notify(meter, START);
		String line = Tcpservice.lastDriverId;
		// The line holds status 0, a digit, AD and that same digit again, and ends in CR LF.
		assertTrue(line, line.matches("(?s).*0(\\d)AD\\1.*\r\n"));
		Tcpservice.lastDriverId = "";

		// the meter started the ride's clock; at its end the line carries the ride's and the meter's totals
		assertNotNull(Tcpservice.lastTimeCheck);
		Tcpservice.orderStatus = "4";
		Tcpservice.totalDistance = 3250;
		notify(meter, STOP);
		line = Tcpservice.lastDriverId;
		// Under status 4 the pattern carries AO, repeats totalDistance 3250 and ends with 185, the
		// STOP frame's last field.
		assertTrue(line, line.matches("(?s).*4(\\d)AO\\1.*,3250,\\d+,0,3250,150,185\r\n"));
	}

	@Test
	public void framesWithoutTheAMarkAndRepeatsSendNothing() throws Exception {
		MeterScanThread meter = startMeter("百事達");
		Tcpservice.orderStatus = "4";
		// Only the mark differs, so this is the same frame that succeeds next.
		notify(meter, STOP.replace(",A,", ",V,"));
		assertEquals("", Tcpservice.lastDriverId);
		notify(meter, STOP);
		assertTrue(Tcpservice.lastDriverId.contains("AO"));
		Tcpservice.lastDriverId = "";
		// Clearing lastDriverId does not reset the repeat check, so an identical STOP is not sent
		// again.
		notify(meter, STOP);
		assertEquals("a repeated frame is dropped", "", Tcpservice.lastDriverId);
	}

	@Test
	public void aFrameIsCutFromNoiseAndJoinedAcrossNotifications() throws Exception {
		MeterScanThread meter = startMeter("百事達");
		Tcpservice.orderStatus = "4";
		// The noise before the $ is dropped, and the first 20 characters wait until the rest
		// arrives.
		notify(meter, "ok\n\r" + STOP.substring(0, 20));
		assertEquals("", Tcpservice.lastDriverId);
		notify(meter, STOP.substring(20));
		assertTrue(Tcpservice.lastDriverId, Tcpservice.lastDriverId.contains("AO"));
	}

	@Test
	public void pendingDataWithoutAFrameIsClearedPastTheLimit() throws Exception {
		MeterScanThread meter = startMeter("百事達");
		Tcpservice.orderStatus = "4";
		// A $ followed by 1100 characters with no end overruns the pending limit. The buffer is
		// cleared, so the later STOP parses on its own.
		notify(meter, "$" + "0".repeat(1100));
		notify(meter, STOP);
		assertTrue(Tcpservice.lastDriverId, Tcpservice.lastDriverId.contains("AO"));
	}

	@Test
	public void aFrameWaitsWhileTheOutgoingLineIsPending() throws Exception {
		MeterScanThread meter = startMeter("百事達");
		Tcpservice.orderStatus = "4";
		Tcpservice.lastDriverId = "pending\r\n";
		// While lastDriverId holds an unsent line, the frame is held back instead of overwriting
		// it.
		notify(meter, STOP);
		assertEquals("pending\r\n", Tcpservice.lastDriverId);
		Tcpservice.lastDriverId = "";
		// Once the field is free, 100 ms of main-looper time lets the held frame go out.
		ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertTrue(Tcpservice.lastDriverId, Tcpservice.lastDriverId.contains("AO"));
	}

	/** STX, command, 34 data bytes, ETX and the 0x10 that closes a frame of the hex meters. */
	static byte[] hexFrame(int command) {
		byte[] frame = new byte[38];
		frame[0] = 0x02;
		frame[1] = (byte) command;
		for (int i = 2; i < 36; i++) frame[i] = 0x11;
		frame[36] = 0x03;
		frame[37] = 0x10;
		return frame;
	}

	@Test
	public void hexMeterFramesStartAndEndTheRide() throws Exception {
		MeterScanThread meter = startMeter("富貴");
		Tcpservice.orderStatus = "0";
		// 0xC2 starts the ride and 0xB4 ends it; the data bytes are not checked here.
		notify(meter, hexFrame(0xC2));
		assertTrue(Tcpservice.lastDriverId, Tcpservice.lastDriverId.matches("(?s).*0(\\d)AD\\1.*"));
		Tcpservice.lastDriverId = "";
		Tcpservice.orderStatus = "4";
		notify(meter, hexFrame(0xB4));
		assertTrue(Tcpservice.lastDriverId, Tcpservice.lastDriverId.matches("(?s).*4(\\d)AO\\1.*"));
	}
}
