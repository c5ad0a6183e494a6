package com.lanrovo.driver.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import com.lanrovo.driver.DispatchHarness;
import com.lanrovo.driver.activity.MainView;
import com.lanrovo.driver.payment.PayQRCodeActivity;
import com.lanrovo.driver.payment.UserPayDetail;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The passenger payment display over Bluetooth SPP, STX + JSON + ETX frames both ways. */
@RunWith(RobolectricTestRunner.class)
public class PaymentServiceTest {
	static final String MAC = "00:11:22:33:44:66";
	final Application app = RuntimeEnvironment.getApplication();
	ServiceController<PaymentService> controller;

	@After
	public void stop() {
		if (controller != null) controller.destroy();
		Tcpservice.obdStatusText = "";
		Tcpservice.historyA.clear();
	}

	/** The next frame the app writes to the display, as JSON. */
	static JSONObject nextFrame(InputStream fromApp) throws Exception {
		ByteArrayOutputStream frame = new ByteArrayOutputStream();
		long deadline = System.currentTimeMillis() + 10_000;
		while (System.currentTimeMillis() < deadline) {
			if (fromApp.available() == 0) {
				Thread.sleep(20);
				continue;
			}
			int b = fromApp.read();
			if (b == 0x03) {
				String text = frame.toString(StandardCharsets.UTF_8.name());
				assertEquals('\u0002', text.charAt(0));
				return new JSONObject(text.substring(1));
			}
			frame.write(b);
		}
		throw new AssertionError("no frame from the app: " + frame);
	}

	/** PaymentBluetoothSearch saved the display and started the service; this waits for its link. */
	BluetoothSocket startService() throws Exception {
		shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		app.getSharedPreferences("TaxiKing", 0).edit().putString("fleet", "大都會").putString("fleetTEL", "0227").commit();
		Bundle company = new Bundle();
		company.putString("TaxID", "12345678");
		Tcpservice.historyA.add(company);
		Tcpservice.obdStatusText = MAC;
		controller = Robolectric.buildService(PaymentService.class).create();
		PaymentService service = controller.get();
		BluetoothSocket socket = null;
		for (int i = 0; i < 100 && (socket == null || !service.connection.Connected); i++) {
			Thread.sleep(100);
			socket = service.connection.bluetoothSocket;
		}
		assertTrue("linked to the saved display", socket != null && service.connection.Connected);
		return socket;
	}



	/** The next screen the payment screen opens within 5 s, the main looper running meanwhile; null for none. */
	static Intent nextStarted(PayQRCodeActivity screen) throws InterruptedException {
		Intent started = null;
		for (int i = 0; i < 50 && started == null; i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
			started = shadowOf(screen).getNextStartedActivity();
		}
		return started;
	}

	@Test
	public void displayGetsCompanyInfoHeartbeatAndPaymentRequestAndAsksForInput() throws Exception {
		ShadowBluetoothSocket link = shadowOf(startService());
		InputStream fromApp = link.getOutputStreamSink();

		JSONObject config = nextFrame(fromApp);
		assertEquals("SetCompanyInfo", config.getString("ActCmd"));
		assertEquals("大都會", config.getString("Fleet"));
		assertEquals("12345678", config.getJSONArray("CompanyTax").getJSONObject(0).getString("TaxID"));
		assertEquals("HeartBeat", nextFrame(fromApp).getString("ActCmd"));

		Intent pay = new Intent(app, PayQRCodeActivity.class);
		pay.putExtra("PayMethod", "LINEPay");
		pay.putExtra("message", "A123");
		ActivityController<PayQRCodeActivity> screen = Robolectric.buildActivity(PayQRCodeActivity.class, pay).setup();
		JSONObject request = nextFrame(fromApp);
		assertEquals("RequestPayment", request.getString("ActCmd"));
		assertEquals("A123", request.getString("TaxiCmd"));
		assertTrue(request.has("CreateTime"));

		// the display's frame arrives in two reads
		link.getInputStreamFeeder().write("\u0002{\"ActCmd\":\"RequestRemote".getBytes(StandardCharsets.UTF_8));
		Thread.sleep(200);
		link.getInputStreamFeeder().write("UserInputPay\",\"TaxiCmd\":\"A123\",\"Amount\":\"250\"}\u0003".getBytes(StandardCharsets.UTF_8));
		Intent detail = nextStarted(screen.get());
		assertNotNull("the display's request opens the payment detail", detail);
		assertEquals(UserPayDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("A123", detail.getStringExtra("message"));
		assertEquals("250", detail.getStringExtra("Amount"));
		// a heartbeat and the next request in one read: the request is still taken
		link.getInputStreamFeeder().write(("\u0002{\"ActCmd\":\"HeartBeat\"}\u0003"
				+ "\u0002{\"ActCmd\":\"RequestRemoteUserInputPay\",\"TaxiCmd\":\"A124\",\"Amount\":\"300\"}\u0003").getBytes(StandardCharsets.UTF_8));
		detail = nextStarted(screen.get());
		assertNotNull("the second frame opens the payment detail", detail);
		assertEquals("300", detail.getStringExtra("Amount"));

		screen.destroy();
		assertEquals("ExitPayment", nextFrame(fromApp).getString("ActCmd"));
	}

	@Test
	public void theMainScreenLinksTheSavedDisplay() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		app.getSharedPreferences("TaxiValues", 0).edit().putString("PaymentBthAddress", MAC).commit();
		Robolectric.buildActivity(MainView.class).setup();
		boolean[] started = {false};
		DispatchHarness.idleUntil(() -> {
			for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
				started[0] |= next.getComponent() != null && next.getComponent().getClassName().equals(PaymentService.class.getName());
			}
			return started[0];
		});
	}

	@Test
	public void aDisplaySilentFor25SecondsIsDropped() throws Exception {
		BluetoothSocket socket = startService();
		Calendar silentSince = Calendar.getInstance();
		silentSince.add(Calendar.SECOND, -26);
		controller.get().connection.LastActivity = silentSince;
		for (int i = 0; i < 30 && socket.isConnected(); i++) Thread.sleep(100);
		assertFalse(socket.isConnected());
		assertNull(controller.get().connection.bluetoothSocket);
	}
}
