/*
 * Tests login from fleet code to a logged-in main screen, and how the fleet's settings reach
 * static Tcpservice fields and the drawer. The first test drives MainView through its own
 * controller and starts Tcpservice by hand from the intent the login button fired, since
 * Robolectric records started services without running them. It then reports the service as
 * running so that the second click logs in through it. tearDown destroys what that test built and
 * resets lastCountCode, which the fleet's answer sets; the second test uses DispatchHarness
 * instead.
 */
package com.lanrovo.driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.lanrovo.driver.DispatchHarness;
import com.lanrovo.driver.R;
import com.lanrovo.driver.service.Tcpservice;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import servers.DispatchServer;
import unnamed.MenuItem2;

/**
 * After the fleet code, the login button starts the dispatch service, which connects to the fleet's slot and
 * logs in over TCP; the fleet's answers carry its settings.
 */
@RunWith(RobolectricTestRunner.class)
public class DriverLoginTest {
	private DispatchServer server;
	private ServiceController<Tcpservice> service;
	private ActivityController<MainView> controller;

	@After
	public void tearDown() throws Exception {
		Tcpservice.lastCountCode = "0";
		// service is null when the test built nothing of its own, as with the harness-based test.
		if (service != null) {
			service.destroy();
			controller.destroy();
			server.close();
		}
	}

	@Test
	public void firstLoginAfterTheFleetCodeStartsTheServiceWhichLogsInAgainWithTheRightPassword() throws Exception {
		java.util.Properties fleet = DispatchHarness.fleet();
		fleet.setProperty("TP8001.driver.0912345678", "pw1234");
		// the fleet lets its drivers type their login ID
		fleet.setProperty("TP8001.lastCountCode", "1");
		server = DispatchHarness.serve(fleet);
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		controller = Robolectric.buildActivity(MainView.class).setup();
		MainView view = controller.get();
		assertEquals(View.VISIBLE, view.loginLayout.getVisibility());
		view.edtFleetCode.setText("TP8001");
		view.fleetCodeButton.performClick();
		// The fleet-code lookup runs asynchronously; login is ready only once the button is
		// enabled and the worker dialog is gone.
		DispatchHarness.idleUntil(() -> view.loginButton.isEnabled() && view.workerDialog == null);

		view.imeiText.setText("0912345678");
		view.passwordText.setText("pw0000");
		view.loginButton.performClick();
		ShadowLooper.idleMainLooper();
		// The typed password is saved before login is attempted, even a wrong one.
		assertEquals("pw0000", app.getSharedPreferences("TaxiKing", 0).getString("Password", ""));
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(Tcpservice.class.getName(), started.getComponent().getClassName());
		// Robolectric only records startService, so the test creates the service and delivers the
		// start command itself.
		service = Robolectric.buildService(Tcpservice.class, started).create().startCommand(0, 1);
		// loginID is the typed ID followed by five zeros, "0912345678" plus "00000".
		DispatchHarness.awaitLine(server, line -> line.startsWith("%act=login^loginID=091234567800000^password=pw0000^"));

		// refused; the service runs on, and the right password logs in on the same connection
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = started.getComponent();
		// Registering the service as running makes the second click log in through the existing
		// service instead of starting another one.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(List.of(running));
		view.passwordText.setText("pw1234");
		view.loginButton.performClick();
		String login = DispatchHarness.awaitLine(server, line -> line.startsWith("%act=login"));
		assertTrue(login, login.startsWith("%act=login^loginID=091234567800000^password=pw1234^fleetCode=TP8001^loginMode=1^"));
		DispatchHarness.idleUntil(() -> view.mainLayout.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, view.loginLayout.getVisibility());
		DispatchHarness.idleUntil(() -> view.loginDialog == null);
		assertTrue(Tcpservice.serverConnected);
		// terminalId is "%" followed by the login ID.
		assertEquals("%091234567800000", Tcpservice.terminalId);
	}

	@Test
	public void fleetSettingsOfTheLoginAnswerOpenTheirEntries() throws Exception {
		Properties fleet = DispatchHarness.fleet();
		fleet.setProperty("TP8001.setting.isPaymentOn", "1");
		// Entries are separated by "*", each a name followed by ";"-separated coordinate pairs;
		// two entries give mapEntries a size of 2.
		fleet.setProperty("TP8001.setting.mapEntries", "\u677e\u5c71;121.55,25.06;121.56,25.06;121.56,25.07*\u4fe1\u7fa9;121.56,25.03;121.57,25.03;121.57,25.04");
		fleet.setProperty("TP8001.setting.lastSpeakVoice", "\u516c\u544a,https://example.com/board");
		fleet.setProperty("TP8001.setting.defaultTimeoutSeconds", "20");
		try (DispatchHarness harness = new DispatchHarness("0", fleet)) {
			// The fleet settings are applied as soon as the harness has logged in.
			assertEquals(20, Tcpservice.defaultTimeoutSeconds);
			assertEquals(2, Tcpservice.mapEntries.size());
			// Opening the menu fills the drawer list, whose MenuItem2 labels are collected below.
			harness.main.findViewById(R.id.btnMenu).performClick();
			List<String> entries = new ArrayList<>();
			for (int i = 0; i < harness.main.menuListView.getAdapter().getCount(); i++) {
				entries.add(((MenuItem2) harness.main.menuListView.getAdapter().getItem(i)).label);
			}
			assertTrue(entries.toString(), entries.containsAll(List.of("\u652f\u4ed8", "\u7ad9\u5340", "\u8eca\u968a\u516c\u5e03\u6b04")));
		}
		// Once the harness is closed, defaultTimeoutSeconds is back at 12, so the fleet's value
		// does not outlive the connection.
		assertEquals(12, Tcpservice.defaultTimeoutSeconds);
	}
}
