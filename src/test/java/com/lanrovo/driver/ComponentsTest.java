/*
 * Robolectric tests that open single screens, a receiver or the service directly, drive one user
 * action each and check the stored result, the started service or the finishing screen. Tcpservice
 * statics are shared across tests. Each test instance therefore captures two of them on creation,
 * and the @After method puts them back and clears instance and uiHandler. The Bluetooth tests
 * grant the runtime permissions and announce a bonded Robolectric device through an ACTION_FOUND
 * broadcast.
 */
package com.lanrovo.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrovo.driver.activity.BluetoothSearch;
import com.lanrovo.driver.activity.EditOrder;
import com.lanrovo.driver.activity.GetMission;
import com.lanrovo.driver.activity.PaymentBluetoothSearch;
import com.lanrovo.driver.meter.BusterBluetoothSearch;
import com.lanrovo.driver.meter.BusterSetupActivity;
import com.lanrovo.driver.service.PaymentService;
import com.lanrovo.driver.service.Tcpservice;
import com.lanrovo.receiver.NotificationDeleteReceiver;

import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import unnamed.JobDatabase;
import unnamed.LoadingDialog;
import unnamed.MultiTargetHandler;

/** Components that no job test opens: each is opened the way the app (or an outside app) opens it. */
@RunWith(RobolectricTestRunner.class)
public class ComponentsTest {
	/**
	 * The Robolectric application that supplies every test's preferences, broadcasts and
	 * permissions.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void clear() {
		// Without this, later tests would see a service or handler left over from an earlier one.
		Tcpservice.instance = null;
		Tcpservice.uiHandler = null;
		Tcpservice.obdLastResult = obd;
		Tcpservice.obdStatusText = payment;
	}

	/**
	 * Field initialisers run for each new test instance, before the test itself. These hold the
	 * values from when the test started, even though they are declared after clear().
	 */
	private final String obd = Tcpservice.obdLastResult;
	private final String payment = Tcpservice.obdStatusText;

	private void grantBluetooth() {
		// Grants the three runtime Bluetooth permissions up front, so the screens find them
		// already granted.
		shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE);
	}

	/** Announces one bonded device to the open search screen. */
	private void findBondedDevice(String mac) {
		BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
		shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
		// The broadcast reaches receivers registered by the open screen only once the main looper
		// is idled.
		app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
		ShadowLooper.idleMainLooper();
	}

	/** Picks "儲存" in the menu that a tap on the first listed device opens. */
	private static void saveFirstDevice(ListView list) {
		list.performItemClick(null, 0, 0);
		((LoadingDialog) ShadowDialog.getLatestDialog()).controller.listView.performItemClick(null, 0, 0);
		ShadowLooper.idleMainLooper();
	}

	/** An outside app's "message" goes to the service handler as a notice, and the screen closes. */
	@Test
	public void getMissionForwardsTheMessageAndCloses() {
		Tcpservice service = Robolectric.buildService(Tcpservice.class).get();
		// Installed as uiHandler so GetMission has a handler to forward the message to.
		Tcpservice.uiHandler = new MultiTargetHandler(service, Looper.getMainLooper(), (byte) 6);
		GetMission screen = Robolectric.buildActivity(GetMission.class,
				new Intent(app, GetMission.class).putExtra("message", "請到站前集合")).setup().get();
		ShadowLooper.idleMainLooper();
		// The notice is shown as a custom toast whose txtToast view carries the message unchanged.
		TextView shown = ShadowToast.getLatestToast().getView().findViewById(R.id.txtToast);
		assertEquals("請到站前集合", shown.getText().toString());
		// Advances the main looper's clock by 300 ms so that any delayed finish posted by the
		// screen runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertTrue(screen.isFinishing());
	}

	/** The swiped-away "運行中" notification is put back while the service runs. */
	@Test
	public void deletedNotificationIsPutBack() {
		Tcpservice service = Robolectric.buildService(Tcpservice.class).get();
		// The service is set as the running instance with its foreground flag on, the state in
		// which the receiver is expected to repost.
		Tcpservice.instance = service;
		service.foregroundStarted = true;
		app.sendBroadcast(new Intent(app, NotificationDeleteReceiver.class));
		ShadowLooper.idleMainLooper();
		Notification shown = shadowOf(service).getLastForegroundNotification();
		assertNotNull(shown);
		// Requires a delete intent again, so a later swipe is caught once more.
		assertNotNull(shown.deleteIntent);
		assertTrue(service.foregroundStarted);
	}

	/** TaxiList's order button: the memo is shown and saved into the HistoryOrder row. */
	@Test
	public void editOrderStoresTheMemo() {
		// each test has new databases; the table cache is of the last one
		JobDatabase.tableNames.clear();
		JobDatabase.ensureTables(app);
		synchronized (JobDatabase.lock) {
			// The row is stored under the 15-digit zero-padded ID while the screen is given 1234,
			// so the save has to find the row by its padded form.
			JobDatabase.getDatabase(app).execSQL("INSERT INTO HistoryOrder (OrderID) VALUES (?)", new Object[]{"000000000001234"});
			JobDatabase.closeDatabase();
		}
		Bundle row = new Bundle();
		row.putString("OrderID", "1234");
		row.putString("OrderMemoJson", "{\"簽單\":\"A7\"}");
		// 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP.
		Intent intent = new Intent(app, EditOrder.class).setFlags(67108864).putExtras(row);
		EditOrder screen = Robolectric.buildActivity(EditOrder.class, intent).setup().get();
		// The memo's existing value A7 fills the order number field when the screen opens.
		assertEquals("A7", screen.orderNoInput.getText().toString());
		screen.jumpMoneyInput.setText("350");
		screen.saveButton.performClick();
		assertTrue(screen.isFinishing());
		synchronized (JobDatabase.lock) {
			try (Cursor c = JobDatabase.getDatabase(app).rawQuery("SELECT OrderMemoJson FROM HistoryOrder WHERE OrderID = ?", new String[]{"000000000001234"})) {
				assertTrue(c.moveToFirst());
				// The new value 350 must be added to the memo JSON while A7 is kept; the JSON is
				// the failure message.
				assertTrue(c.getString(0), c.getString(0).contains("\"跳錶\":\"350\"") && c.getString(0).contains("A7"));
			} finally {
				JobDatabase.closeDatabase();
			}
		}
	}

	/** The meter's "設定通訊" choice: picking a stored UUID saves it when none is set. */
	@Test
	public void busterSetupSavesThePickedUuid() {
		// Sets up an empty UUID plus one stored UUID. commit writes synchronously, before the
		// screen reads the preferences.
		app.getSharedPreferences("TaxiMeter", 0).edit().putString("UUID", "")
				.putStringSet("UUIDArray", Collections.singleton("0000fff0-0000-1000-8000-00805f9b34fb")).commit();
		BusterSetupActivity screen = Robolectric.buildActivity(BusterSetupActivity.class, new Intent(app, BusterSetupActivity.class)).setup().get();
		screen.uuidList.performItemClick(null, 0, 0);
		assertEquals("0000fff0-0000-1000-8000-00805f9b34fb", app.getSharedPreferences("TaxiMeter", 0).getString("UUID", ""));
		assertTrue(screen.setupUuidText.getText().toString().endsWith("0000fff0-0000-1000-8000-00805f9b34fb"));
	}

	/** The meter's "查看藍牙" choice: a found device is listed and picking it stores its MAC. */
	@Test
	public void busterSearchStoresThePickedDevice() {
		grantBluetooth();
		BusterBluetoothSearch screen = Robolectric.buildActivity(BusterBluetoothSearch.class, new Intent(app, BusterBluetoothSearch.class)).setup().get();
		findBondedDevice("00:11:22:33:44:55");
		ListView list = screen.deviceList;
		// Exactly one entry is expected: the bonded device announced once.
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		// The picked MAC lands in the MACAddress preference of TaxiMeter.
		assertEquals("00:11:22:33:44:55", app.getSharedPreferences("TaxiMeter", 0).getString("MACAddress", ""));
	}

	/** SystemSetup's Bluetooth button: a bonded OBD device picked and saved becomes the OBD address. */
	@Test
	public void bluetoothSearchSavesTheBondedDevice() {
		grantBluetooth();
		BluetoothSearch screen = Robolectric.buildActivity(BluetoothSearch.class,
				new Intent(app, BluetoothSearch.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).setup().get();
		findBondedDevice("00:11:22:33:44:66");
		// The entry is a status word, the device name (null, because none is set) and the MAC on a
		// second line.
		assertEquals("已配對    null\n00:11:22:33:44:66", screen.deviceList.getAdapter().getItem(0));
		saveFirstDevice(screen.deviceList);
		// The saved address ends up in Tcpservice.obdLastResult, which clear() puts back after the
		// test.
		assertEquals("00:11:22:33:44:66", Tcpservice.obdLastResult);
		assertTrue(screen.isFinishing());
	}

	/** TaxiPay's device button: the saved payment device starts the payment service. */
	@Test
	public void paymentSearchSavesTheDeviceAndStartsTheService() {
		grantBluetooth();
		PaymentBluetoothSearch screen = Robolectric.buildActivity(PaymentBluetoothSearch.class, new Intent(app, PaymentBluetoothSearch.class)).setup().get();
		findBondedDevice("00:11:22:33:44:88");
		saveFirstDevice(screen.deviceList);
		// The payment device's MAC is kept in obdStatusText, which is likewise restored
		// afterwards.
		assertEquals("00:11:22:33:44:88", Tcpservice.obdStatusText);
		// Saving also starts PaymentService; getNextStartedService reports the first start not yet
		// taken.
		assertEquals(PaymentService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}
}
