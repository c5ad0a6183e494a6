package com.lanrovo.driver.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.lanrovo.driver.R;
import com.lanrovo.driver.activity.MainView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import unnamed.HistoryDatabase;
import unnamed.JobDatabase;
import unnamed.TaskThread;

/**
 * A stand-in dispatch server on 127.0.0.1 for the tests: the four TaxiValues slots point at it, the
 * service and the main screen start as the app starts them, the service connects and logs in, and
 * the server answers the login. Lines go down hex-coded as the reader expects; lines that come up
 * are read off the socket.
 */
public final class DispatchHarness implements AutoCloseable {
	public final ServerSocket server;
	public final Tcpservice service;
	public final MainView main;
	private final ServiceController<Tcpservice> serviceController;
	private final ActivityController<MainView> mainController;
	private final Socket client;
	private final BufferedReader in;

	/** orderStatus: the car's status when the screen starts (0 empty, 1 queued, 4 occupied ...). */
	public DispatchHarness(String orderStatus) throws Exception {
		resetState();
		// each test has new databases; the table caches are of the last one
		JobDatabase.tableNames.clear();
		HistoryDatabase.tableNames.clear();
		Tcpservice.orderStatus = orderStatus;
		Context context = RuntimeEnvironment.getApplication();
		server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
		server.setSoTimeout(10000);
		String slot = "127000000001" + String.format("%05d", server.getLocalPort());
		context.getSharedPreferences("TaxiValues", 0).edit().putString("IPPORT", slot).putString("IPPORT2", slot)
				.putString("IPPORT3", slot).putString("IPPORT4", slot).commit();
		context.getSharedPreferences("TaxiKing", 0).edit().putString("FleetCode", "1234").putString("IMEI", "886912345678").commit();
		serviceController = Robolectric.buildService(Tcpservice.class).create();
		service = serviceController.get();
		mainController = Robolectric.buildActivity(MainView.class).setup();
		main = mainController.get();
		try {
			client = server.accept();
		} catch (Exception e) {
			server.close();
			throw e;
		}
		client.setSoTimeout(10000);
		in = new BufferedReader(new InputStreamReader(client.getInputStream(), Charset.defaultCharset()));
		assertTrue(in.readLine().startsWith("%act=login^loginID=886912345678000"));
		send("act=login^result=0");
		idleUntil(() -> main.loggedIn && Tcpservice.serverConnected);
		// a main screen's settings thread refreshes it a second after its start, and its buttons then send a
		// pending command (message 8) once more: this screen's, and any that a former test left, do it now
		idleUntil(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof TaskThread && ((TaskThread) t).type == 0));
		ShadowLooper.idleMainLooper();
	}

	/** The state that the app keeps in statics, as a fresh start has it. */
	public static void resetState() {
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

	/** A server line, hex-coded byte by byte and ended by CRLF (" d a"). */
	public void send(String line) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : (line + "\r\n").getBytes(Charset.defaultCharset())) {
			hex.append(Integer.toHexString(b & 0xff)).append(' ');
		}
		client.getOutputStream().write(hex.toString().getBytes());
		client.getOutputStream().flush();
	}

	/** The next uplink line with this command at 58-59 (other lines are skipped), its fixed fields checked. */
	public String expect(String command) throws Exception {
		String line = expectLine(text -> text.length() >= 61 && text.substring(58, 60).equals(command));
		checkFixedFields(line);
		return line;
	}

	/** The next line that comes up and matches (other lines are skipped). */
	public String expectLine(Predicate<String> match) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			if (!in.ready()) {
				Thread.sleep(20);
				continue;
			}
			String line = in.readLine();
			if (match.test(line)) {
				return line;
			}
		}
		fail("the expected line did not come up");
		return null;
	}

	/**
	 * The uplink's fixed-width head: TID(16) SEQ G ddMMyy HHmmss LAT(8) LNG(9) BRG(4) SPD(4) k ST k CMD(2) k,
	 * where k, the check character, is the last digit of the seconds.
	 */
	public static void checkFixedFields(String line) {
		assertEquals("%886912345678000", line.substring(0, 16));
		assertTrue(line, line.substring(18, 30).matches("\\d{12}"));
		assertEquals(Tcpservice.latitudeCode + Tcpservice.longitudeCode, line.substring(30, 47));
		assertTrue(line, line.substring(47, 55).matches("\\d{8}"));
		char k = line.charAt(29);
		assertEquals(line, "" + k + k + k, "" + line.charAt(55) + line.charAt(57) + line.charAt(60));
	}

	/** Runs the main looper until the condition holds (background threads post to it). */
	public static void idleUntil(BooleanSupplier condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
	}

	/** The offer/assignment overlay once it is in the window manager and its buttons are enabled. */
	public View overlay() throws Exception {
		idleUntil(() -> service.missionView != null && (service.missionView.findViewById(R.id.btTime8).isEnabled()
				|| service.missionView.findViewById(R.id.btTime4).isEnabled()));
		WindowManager manager = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
		assertTrue(((ShadowWindowManagerImpl) Shadow.extract(manager)).getViews().contains(service.missionView));
		return service.missionView;
	}

	@Override
	public void close() throws Exception {
		service.dismissMission();
		if (main.resendThread != null) {
			main.resendThread.cancel(true);
		}
		serviceController.destroy();
		mainController.pause().stop().destroy();
		client.close();
		server.close();
		resetState();
	}
}
