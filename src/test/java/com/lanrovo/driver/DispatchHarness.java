/*
 * Brings the app up against a local DispatchServer. The constructor resets statics and table
 * caches, saves any statics the fleet's settings will change, and points the address preferences
 * at the server. It then starts the main screen and the service and waits for the login line, the
 * status dispatch, the logged-in state and the settling of TaskThreads. Tests push lines with send
 * or dispatch and read uplink lines with expect or expectLine, which keep idling the main looper
 * so background posts run. close tears everything down and restores the statics.
 */
package com.lanrovo.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import com.lanrovo.driver.activity.MainView;
import com.lanrovo.driver.service.Tcpservice;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import servers.DispatchServer;
import unnamed.HistoryDatabase;
import unnamed.JobDatabase;
import unnamed.TaskThread;

/**
 * The app logged in to the stand-in dispatch server (stubs/servers) on 127.0.0.1, as a driver of fleet
 * TP8001 whose device was activated before: the service and the main screen start as the app starts them,
 * the service connects and logs in, and the server answers from its data. Lines go down through the
 * server; lines that come up are read from it.
 */
public final class DispatchHarness implements AutoCloseable {
	public static final String FLEET = "TP8001";
	public static final String DRIVER = "886912345678";
	/**
	 * DRIVER padded with 000 to 15 characters after a %, the same padding WifiThread.sendLogin
	 * applies to the login ID.
	 */
	public static final String TERMINAL = "%886912345678000";
	public final DispatchServer server;
	public final Tcpservice service;
	public final MainView main;
	private final ServiceController<Tcpservice> serviceController;
	private final ActivityController<MainView> mainController;

	/**
	 * Holds the Tcpservice static fields changed by fleet settings, with their values before the
	 * test, for close() to put back.
	 */
	private final Map<Field, Object> saved = new HashMap<>();

	/** The stand-in's data: fleet TP8001 and its driver DRIVER (password pw1234). */
	public static Properties fleet() {
		return fleet(FLEET);
	}

	public static Properties fleet(String code) {
		Properties data = new Properties();
		// Keys are prefixed with the fleet code; the driver key maps DRIVER to its password.
		data.setProperty(code + ".fleet", "\u5927\u5b89\u8eca\u968a");
		data.setProperty(code + ".fleetTEL", "0227001234");
		data.setProperty(code + ".driver." + DRIVER, "pw1234");
		return data;
	}

	/** A stand-in server on 127.0.0.1 with these data; the app's lookup slots point at it. */
	public static DispatchServer serve(Properties data) throws Exception {
		DispatchServer server = new DispatchServer(data);
		android.content.SharedPreferences.Editor values = RuntimeEnvironment.getApplication().getSharedPreferences("TaxiValues", 0).edit();
		// All four lookup slots get the same address, so whichever one the app tries reaches this
		// server.
		for (int i = 1; i <= 4; i++) {
			values.putString("LookupIPPORT" + i, server.slot());
		}
		values.commit();
		return server;
	}

	/** orderStatus: the car's status when the screen starts (0 empty, 1 queued, 4 occupied ...). */
	public DispatchHarness(String orderStatus) throws Exception {
		this(orderStatus, fleet());
	}

	public DispatchHarness(String orderStatus, Properties data) throws Exception {
		resetState();
		// each test has new databases; the table caches are of the last one
		JobDatabase.tableNames.clear();
		HistoryDatabase.tableNames.clear();
		// Set before the main screen starts; the S dispatch below sends the same status.
		Tcpservice.orderStatus = orderStatus;
		Context context = RuntimeEnvironment.getApplication();
		String fleetCode = FLEET;
		for (String key : data.stringPropertyNames()) {
			// The last key ending in .fleet wins, and 6 is the length of ".fleet". TP9002.fleet
			// gives TP9002; with no such key, FLEET is kept.
			fleetCode = key.endsWith(".fleet") ? key.substring(0, key.length() - 6) : fleetCode;
		}
		// the fleet's settings of the login answer change the service's statics: they are put back at the end
		for (String key : data.stringPropertyNames()) {
			if (!key.contains(".setting.")) {
				continue;
			}
			try {
				// 9 is the length of ".setting.", so TP8001.setting.maxRetryCount names the public
				// static field maxRetryCount, read with a null target. A key that names no public
				// field is skipped.
				Field field = Tcpservice.class.getField(key.substring(key.indexOf(".setting.") + 9));
				Object value = field.get(null);
				// Lists are copied because the field's list may be changed in place, and close()
				// must restore its old contents.
				saved.put(field, value instanceof ArrayList ? new ArrayList<Object>((ArrayList<?>) value) : value);
			} catch (NoSuchFieldException notAField) {
			}
		}
		server = serve(data);
		// what the fleet code's answer and the login form stored
		String slot = server.slot();
		// IPPORT through IPPORT4 all point at the server as well.
		context.getSharedPreferences("TaxiValues", 0).edit().putString("IPPORT", slot).putString("IPPORT2", slot)
				.putString("IPPORT3", slot).putString("IPPORT4", slot).commit();
		// The fleet code, login mode, login ID and password that sendLogin reads from the login
		// preferences.
		context.getSharedPreferences("TaxiKing", 0).edit().putString("FleetCode", fleetCode).putString("LoginMode", "1")
				.putString("IMEI", DRIVER).putString("Password", "pw1234").commit();
		// the driver lets the app use the location; the main screen, then the service that its login starts
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
		// The main screen is set up before the service is created.
		mainController = Robolectric.buildActivity(MainView.class).setup();
		main = mainController.get();
		serviceController = Robolectric.buildService(Tcpservice.class).create();
		service = serviceController.get();
		// Blocks for up to 15 s until the login line with the padded ID reaches the server.
		expectLine(line -> line.startsWith("%act=login^loginID=" + DRIVER + "000"));
		// the server tells the car's status after its login answer: once that is taken, so is the answer
		dispatch("S" + orderStatus, "");
		// Both must hold: the screen's login state and the service's connection flag.
		idleUntil(() -> main.loggedIn && Tcpservice.serverConnected);
		// a main screen's settings thread refreshes it a second after its start, and its buttons then send a
		// pending command (message 8) once more: this screen's, and any that a former test left, do it now
		idleUntil(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof TaskThread && ((TaskThread) t).type == 0));
		// A final idle runs whatever those threads posted.
		ShadowLooper.idleMainLooper();
	}

	/** The main screen goes behind another screen and comes back to the front. */
	public void returnToMain() {
		// pause and then resume run the screen's onPause and onResume without stopping it.
		mainController.pause().resume();
	}

	/** The state that the app keeps in statics, as a fresh start has it. */
	public static void resetState() {
		// These are the values a fresh process starts with. It runs both before a harness starts
		// and after one closes, so each test begins from the same statics.
		Tcpservice.lastDriverId = "";
		Tcpservice.isSending = false;
		Tcpservice.busyCount = 0;
		Tcpservice.serverConnected = false;
		Tcpservice.serverSocket = null;
		Tcpservice.statusCode = "0";
		Tcpservice.orderTypeCode = "0";
		Tcpservice.orderSerial = "";
		Tcpservice.pickupPrefix = "";
		Tcpservice.addressText = "";
		Tcpservice.lastAnswerCode = "";
		Tcpservice.answerState = "";
		Tcpservice.lastGpsLocation = null;
		Tcpservice.lastNetworkLocation = null;
		Tcpservice.distanceLevels.clear();
		Tcpservice.timeoutSchedule = "12;12;12;12;12";
		Tcpservice.maxRetryCount = 5;
		Tcpservice.minRetryCount = 3;
		Tcpservice.isRejectBack = false;
		Tcpservice.pickupDistanceA = false;
		Tcpservice.lastTimeCheck = null;
		Tcpservice.totalDistance = 0;
		Tcpservice.totalSpeedDistance = 0;
		MainView.screenLocked = false;
	}

	/** A server line to the app (the server adds CRLF and codes it), taken in by the main screen. */
	public void send(String line) throws Exception {
		// Unlike dispatch, nothing waits for an acknowledgement here; the caller must expect any
		// reply itself.
		server.push(line);
	}

	/** A dispatch line ("?" seq code body) to the app, once the app has acknowledged it ("%" seq). */
	public void dispatch(String code, String body) throws Exception {
		String line = server.dispatch(code, body);
		// The acknowledgement is % plus the sequence character at index 1 of the dispatched line,
		// so a line starting ?5 is acknowledged by %5.
		expectLine(text -> text.equals("%" + line.charAt(1)));
		ShadowLooper.idleMainLooper();
	}

	/** The next uplink line with this command at 58-59 (other lines are skipped), its fixed fields checked. */
	public String expect(String command) throws Exception {
		// The length must be at least 61 so that index 60, the last check character, exists.
		String line = expectLine(text -> text.length() >= 61 && text.substring(58, 60).equals(command));
		checkFixedFields(line);
		return line;
	}

	/** The next line that comes up and matches (other lines are skipped), the main looper running meanwhile. */
	public String expectLine(Predicate<String> match) throws Exception {
		return awaitLine(server, match);
	}

	public static String awaitLine(DispatchServer server, Predicate<String> match) throws Exception {
		// Sets a 15 s deadline. Each pass idles the main looper, then polls the server with a
		// nextLine wait of 20.
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			String line = server.nextLine(match, 20);
			if (line != null) {
				return line;
			}
		}
		// fail throws, so the null return is never reached.
		fail("the expected line did not come up");
		return null;
	}

	/**
	 * The uplink's fixed-width head: TID(16) SEQ G ddMMyy HHmmss LAT(8) LNG(9) BRG(4) SPD(4) k ST k CMD(2) k,
	 * where k, the check character, is the last digit of the seconds.
	 */
	public static void checkFixedFields(String line) {
		// Characters 0-15 are TERMINAL, 16 is SEQ, 17 is G, 18-29 the date and time, 30-46 the
		// service's current LAT and LNG codes, and 47-54 BRG and SPD.
		assertEquals(TERMINAL, line.substring(0, 16));
		assertTrue(line, line.substring(18, 30).matches("\\d{12}"));
		assertEquals(Tcpservice.latitudeCode + Tcpservice.longitudeCode, line.substring(30, 47));
		assertTrue(line, line.substring(47, 55).matches("\\d{8}"));
		// Index 29 is the last digit of the seconds. Seconds 37 put a 7 at 55, 57 and 60, around
		// ST (56) and CMD (58-59).
		char k = line.charAt(29);
		assertEquals(line, "" + k + k + k, "" + line.charAt(55) + line.charAt(57) + line.charAt(60));
	}

	/** Runs the main looper until the condition holds (background threads post to it). */
	public static void idleUntil(BooleanSupplier condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		// Sleeps 20 ms between idles so background threads can progress; it fails after 15 s.
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		// One more idle after the condition holds runs anything just posted.
		ShadowLooper.idleMainLooper();
	}

	/** Waits for the next screen of this class that the activity starts; others (permission requests) are passed over. */
	public static Intent started(Activity from, Class<?> screen) throws Exception {
		// A one-element array lets the lambda set the result. Intents that do not match are
		// consumed as they are passed over.
		Intent[] found = new Intent[1];
		idleUntil(() -> {
			for (Intent next; found[0] == null && (next = Shadows.shadowOf(from).getNextStartedActivity()) != null; ) {
				if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) found[0] = next;
			}
			return found[0] != null;
		});
		assertNotNull(found[0]);
		return found[0];
	}

	/** The offer/assignment overlay once it is in the window manager and its buttons are enabled. */
	public View overlay() throws Exception {
		// Either btTime8 or btTime4 being enabled counts as ready.
		idleUntil(() -> service.missionView != null && (service.missionView.findViewById(R.id.btTime8).isEnabled()
				|| service.missionView.findViewById(R.id.btTime4).isEnabled()));
		WindowManager manager = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
		// The view must also be attached through the window manager, not just built.
		assertTrue(((ShadowWindowManagerImpl) Shadow.extract(manager)).getViews().contains(service.missionView));
		return service.missionView;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void close() throws Exception {
		// Tears down from the app outward: the overlay, the resend task, the service, the main
		// screen and then the server. The statics are restored last.
		service.dismissMission();
		if (main.resendThread != null) {
			// cancel(true) also interrupts the resend work if it is running.
			main.resendThread.cancel(true);
		}
		serviceController.destroy();
		mainController.pause().stop().destroy();
		server.close();
		// resetState runs before the settings are put back, so fleet-changed fields end with their
		// pre-test values.
		resetState();
		for (Map.Entry<Field, Object> setting : saved.entrySet()) {
			// Lists are refilled in place, keeping the field's own list object; all other values
			// are set back directly.
			if (setting.getValue() instanceof ArrayList) {
				((ArrayList<Object>) setting.getKey().get(null)).clear();
				((ArrayList<Object>) setting.getKey().get(null)).addAll((ArrayList<?>) setting.getValue());
			} else {
				setting.getKey().set(null, setting.getValue());
			}
		}
	}
}
