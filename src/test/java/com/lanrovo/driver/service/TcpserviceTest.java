package com.lanrovo.driver.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import com.lanrovo.driver.LoopbackServer;
import com.lanrovo.driver.R;
import com.lanrovo.driver.activity.MainView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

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

import unnamed.ActivityTracker;

/**
 * The dispatch service as the login started it, beside the main screen that takes its lines: the login rules (J3),
 * position reports (J4) and the wake-up on a dispatch line while the app is in the background (J5).
 */
@RunWith(RobolectricTestRunner.class)
public class TcpserviceTest {
	private static final String TID = "%091234567800000";
	private static final String REFUSED = "act=login^result=1^reason=\u5bc6\u78bc\u932f\u8aa4\r\n";
	private final Application app = RuntimeEnvironment.getApplication();
	private LoopbackServer server;
	private ServiceController<Tcpservice> service;
	private ActivityController<MainView> view;

	@Before
	public void setUp() throws Exception {
		server = new LoopbackServer();
		app.getSharedPreferences("TaxiKing", 0).edit().putString("FleetCode", "TP8001").putString("IMEI", "0912345678")
				.putString("Password", "pw1234").commit();
		app.getSharedPreferences("TaxiValues", 0).edit().putString("IPPORT4", server.slot()).commit();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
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
		server.awaitLine(TID.replace("%", "%act=login^loginID="), 10000);
	}

	@Test
	public void gpsFixIsReportedInTheFixedWidthLine() throws Exception {
		server.answer = line -> line.startsWith("%act=login") ? "act=login^result=0\r\n" : null;
		start();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(25.5);
		fix.setLongitude(121.25);
		fix.setSpeed(12.5f);
		fix.setBearing(90f);
		fix.setAccuracy(5f);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		assertTrue(LoopbackServer.await(() -> Tcpservice.latitudeCode.equals("25300000"), 5000));
		// the last report is a minute old
		Calendar old = Calendar.getInstance();
		old.add(Calendar.SECOND, -61);
		Tcpservice.lastLocationTime = old;

		String line = server.awaitLine(TID + "L", 8000);
		long sent = new SimpleDateFormat("ddMMyyHHmmss").parse(line.substring(18, 30)).getTime();
		assertTrue(line, Math.abs(System.currentTimeMillis() - sent) < 10000);
		assertEquals("1", line.substring(17, 18));
		assertEquals("25300000", line.substring(30, 38));
		assertEquals("121150000", line.substring(38, 47));
		assertEquals("0900", line.substring(47, 51));
		assertEquals("0125", line.substring(51, 55));
		char check = line.charAt(29);
		assertEquals("" + check + Tcpservice.orderStatus + check + "00" + check + Tcpservice.orderTypeCode + Tcpservice.orderSerial,
				line.substring(55));
	}

	@Test
	public void loginAnsweredAtOnceKeepsTheConnection() throws Exception {
		Tcpservice.defaultTimeoutSeconds = 1;
		server.answer = line -> line.startsWith("%act=login") ? "act=login^result=0\r\n" : null;
		start();
		Thread.sleep(3500);
		ShadowLooper.idleMainLooper();
		assertFalse(ShadowToast.showedCustomToast("\u767b\u5165\u903e\u6642,\u8acb\u91cd\u8a66", R.id.txtToast));
		assertEquals(1, server.connections.size());
		assertTrue(Tcpservice.serverConnected);
	}

	@Test
	public void unansweredLoginIsDroppedAndTriedAgain() throws Exception {
		Tcpservice.defaultTimeoutSeconds = 1;
		start();
		server.awaitLine(TID.replace("%", "%act=login^loginID="), 10000);
		assertTrue(ShadowToast.showedCustomToast("\u767b\u5165\u903e\u6642,\u8acb\u91cd\u8a66", R.id.txtToast));
		assertEquals(2, server.connections.size());
	}

	@Test
	public void tenRefusalsInARowStopTheServiceWithANotice() throws Exception {
		String nine = new String(new char[9]).replace("\0", REFUSED);
		server.answer = line -> line.startsWith("%act=login") ? nine + "act=login^result=0\r\n" + nine : null;
		start();
		// the 19 answers are taken
		LoopbackServer.await(() -> false, 1000);
		assertFalse(shadowOf(service.get()).isStoppedBySelf());

		LoopbackServer.send(server.connections.get(0), REFUSED);
		assertTrue(LoopbackServer.await(() -> shadowOf(service.get()).isStoppedBySelf(), 5000));
		NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(LoopbackServer.await(() -> shadowOf(notices).getNotification(9007) != null, 2000));
		Notification notice = shadowOf(notices).getNotification(9007);
		assertEquals("\u99d5\u99db\u767b\u5165", shadowOf(notice).getContentTitle().toString());
		assertEquals("\u5bc6\u78bc\u932f\u8aa4", shadowOf(notice).getContentText().toString());
	}

	@Test
	public void dispatchLineInTheBackgroundBringsTheMainScreenToTheFront() throws Exception {
		server.answer = line -> line.startsWith("%act=login") ? "act=login^result=0\r\n" : null;
		start();
		view.pause().stop();
		LoopbackServer.send(server.connections.get(0), "#7D0100000000012345\r\n");
		assertEquals("%7", server.awaitLine("%7", 5000));
		Intent launch = shadowOf(app).getNextStartedActivity();
		assertEquals(MainView.class.getName(), launch.getComponent().getClassName());
		assertTrue((launch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}
}
