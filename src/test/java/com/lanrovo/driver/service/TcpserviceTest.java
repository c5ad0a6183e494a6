/*
 * Starts the dispatch service against a DispatchServer that knows one driver and password, with
 * the main screen already up. It checks login, the fixed-width position report and the wake-up on
 * a dispatch line. setUp stores the fleet code, phone and password in TaxiKing and the server's
 * slot in TaxiValues before anything starts, and start() builds the service and waits for its
 * first login line. awaitLine takes the matched line out of server.received, so logins() counts
 * only later logins. tearDown restores defaultTimeoutSeconds, which several tests lower.
 */
package com.lanrovo.driver.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.lanrovo.driver.DispatchHarness;
import com.lanrovo.driver.R;
import com.lanrovo.driver.activity.MainView;
import com.lanrovo.driver.activity.StartActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import servers.DispatchServer;
import unnamed.ActivityTracker;

/**
 * The dispatch service as the login started it, beside the main screen that takes its lines: the login rules,
 * position reports and the wake-up on a dispatch line while the app is in the background.
 */
@RunWith(RobolectricTestRunner.class)
public class TcpserviceTest {
	/**
	 * The login line is this prefix with its % replaced by "%act=login^loginID=".
	 */
	private static final String TID = "%091234567800000";
	/**
	 * A refusal reply has result 1 plus a reason, and that reason later reappears as the notice
	 * text.
	 */
	private static final String REFUSED = "act=login^result=1^reason=\u5bc6\u78bc\u932f\u8aa4";
	private final Application app = RuntimeEnvironment.getApplication();
	private DispatchServer server;
	private ServiceController<Tcpservice> service;
	private ActivityController<MainView> view;

	@Before
	public void setUp() throws Exception {
		Properties fleet = DispatchHarness.fleet();
		fleet.setProperty("TP8001.driver.0912345678", "pw1234");
		server = new DispatchServer(fleet);
		app.getSharedPreferences("TaxiKing", 0).edit().putString("FleetCode", "TP8001").putString("IMEI", "0912345678")
				.putString("Password", "pw1234").commit();
		app.getSharedPreferences("TaxiValues", 0).edit().putString("IPPORT4", server.slot()).commit();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		// Location permission and an enabled GPS provider let the service take the simulated fix.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		ActivityTracker.instance = null;
		view = Robolectric.buildActivity(MainView.class).setup();
	}

	@After
	public void tearDown() throws Exception {
		service.destroy();
		view.destroy();
		server.close();
		Tcpservice.defaultTimeoutSeconds = 12;
	}

	private void start() throws Exception {
		service = Robolectric.buildService(Tcpservice.class, new Intent(app, Tcpservice.class)).create().startCommand(0, 1);
		login();
	}

	private String login() throws Exception {
		// Matches the first login line and, through awaitLine, removes it from received.
		return DispatchHarness.awaitLine(server, line -> line.startsWith(TID.replace("%", "%act=login^loginID=")));
	}

	private long logins() {
		return server.received.stream().filter(line -> line.startsWith("%act=login")).count();
	}

	@Test
	public void gpsFixIsReportedInTheFixedWidthLine() throws Exception {
		start();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(25.5);
		fix.setLongitude(121.25);
		fix.setSpeed(12.5f);
		fix.setBearing(90f);
		fix.setAccuracy(5f);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		// 25.5 degrees is 25 degrees 30 minutes, so latitudeCode 25300000 shows the fix was taken.
		DispatchHarness.idleUntil(() -> Tcpservice.latitudeCode.equals("25300000"));
		// the last report is a minute old
		Calendar old = Calendar.getInstance();
		old.add(Calendar.SECOND, -61);
		// Dating the last report 61 s back makes a new report due at once.
		Tcpservice.lastLocationTime = old;

		String line = DispatchHarness.awaitLine(server, text -> text.startsWith(TID + "L"));
		long sent = new SimpleDateFormat("ddMMyyHHmmss").parse(line.substring(18, 30)).getTime();
		assertTrue(line, Math.abs(System.currentTimeMillis() - sent) < 10000);
		assertEquals("1", line.substring(17, 18));
		assertEquals("25300000", line.substring(30, 38));
		// 121.25 degrees is 121 degrees 15 minutes. The two four-digit fields then match the
		// bearing 90 and the speed 12.5, each times ten.
		assertEquals("121150000", line.substring(38, 47));
		assertEquals("0900", line.substring(47, 51));
		assertEquals("0125", line.substring(51, 55));
		// The last digit of the time field is reused as the separator around the trailing status,
		// "00" and order fields.
		char check = line.charAt(29);
		assertEquals("" + check + Tcpservice.orderStatus + check + "00" + check + Tcpservice.orderTypeCode + Tcpservice.orderSerial,
				line.substring(55));
	}

	@Test
	public void loginAnsweredAtOnceKeepsTheConnection() throws Exception {
		Tcpservice.defaultTimeoutSeconds = 1;
		start();
		// With a one-second timeout, 3.5 s is long enough for an unanswered login to be dropped
		// and sent again.
		Thread.sleep(3500);
		ShadowLooper.idleMainLooper();
		assertFalse(ShadowToast.showedCustomToast("\u767b\u5165\u903e\u6642,\u8acb\u91cd\u8a66", R.id.txtToast));
		// no login after the first, which start() took
		assertEquals(0, logins());
		assertTrue(Tcpservice.serverConnected);
	}

	@Test
	public void unansweredLoginIsDroppedAndTriedAgain() throws Exception {
		Tcpservice.defaultTimeoutSeconds = 1;
		// The server stays silent, so the second login() passes only after the service has timed
		// out and logged in again.
		server.answering = false;
		start();
		login();
		assertTrue(ShadowToast.showedCustomToast("\u767b\u5165\u903e\u6642,\u8acb\u91cd\u8a66", R.id.txtToast));
	}

	@Test
	public void tenRefusalsInARowStopTheServiceWithANotice() throws Exception {
		start();
		// nine refusals, an answer that lets the driver in, nine more: none of them ten in a row
		for (int i = 0; i < 19; i++) {
			server.push(i == 9 ? "act=login^result=0" : REFUSED);
		}
		Thread.sleep(1000);
		ShadowLooper.idleMainLooper();
		assertFalse(shadowOf(service.get()).isStoppedBySelf());

		// Added to the nine refusals after the accepted answer, this makes ten in a row, and the
		// service stops itself.
		server.push(REFUSED);
		DispatchHarness.idleUntil(() -> shadowOf(service.get()).isStoppedBySelf());
		NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notice may be posted later than the stop, so it is waited for too.
		DispatchHarness.idleUntil(() -> shadowOf(notices).getNotification(9007) != null);
		Notification notice = shadowOf(notices).getNotification(9007);
		assertEquals("\u99d5\u99db\u767b\u5165", shadowOf(notice).getContentTitle().toString());
		assertEquals("\u5bc6\u78bc\u932f\u8aa4", shadowOf(notice).getContentText().toString());
	}

	@Test
	public void dispatchLineInTheBackgroundBringsTheMainScreenToTheFront() throws Exception {
		start();
		view.pause().stop();
		server.push("#7D0100000000012345");
		// The service acknowledges the #7 line with %7.
		DispatchHarness.awaitLine(server, line -> line.equals("%7"));
		Intent launch = shadowOf(app).getNextStartedActivity();
		assertEquals(MainView.class.getName(), launch.getComponent().getClassName());
		// NEW_TASK is required when an activity is started from a non-activity context such as
		// this service.
		assertTrue((launch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void dispatchLineWithTheMainScreenInFrontOpensNothing() throws Exception {
		// a cold start: the start screen opens the main screen and stops behind it
		view.pause().stop().destroy();
		ActivityController<StartActivity> splash = Robolectric.buildActivity(StartActivity.class).setup();
		// One second of main-looper time lets the start screen fire its intent for the main
		// screen.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// The main screen is built from the start screen's own intent, and the start screen then
		// stops, leaving the main screen in front.
		view = Robolectric.buildActivity(MainView.class, shadowOf(splash.get()).getNextStartedActivity()).setup();
		splash.pause().stop();
		start();
		server.push("#7D0100000000012345");
		DispatchHarness.awaitLine(server, line -> line.equals("%7"));
		ShadowLooper.idleMainLooper();
		// With the main screen already in front, no activity start is recorded.
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
