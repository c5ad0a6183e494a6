package com.lanrovo.driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.Button;

import com.lanrovo.driver.DispatchHarness;
import com.lanrovo.driver.service.Tcpservice;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The code and payload each status button sends for the car's status. */
@RunWith(RobolectricTestRunner.class)
public class StatusCodesTest {

	/** Taps the button (and the confirmation when one is asked), reads the line, waits for the server's answer. */
	static String press(DispatchHarness server, Button button, String label, boolean asks, String command) throws Exception {
		assertEquals(label, button.getText().toString());
		assertTrue(label, button.isEnabled());
		button.performClick();
		if (asks) {
			Dialog dialog = ShadowDialog.getLatestDialog();
			dialog.findViewById(android.R.id.button1).performClick();
		}
		String line = server.expect(command);
		DispatchHarness.idleUntil(() -> !Tcpservice.isSending);
		return line.substring(61);
	}

	/** The server sets the car's status (S + digit, with the order). */
	static void status(DispatchHarness server, String status, String orderId) throws Exception {
		server.dispatch("S" + status, orderId);
	}

	@Test
	public void buttonsOnTheWayToAPickupCarryTheOrder() throws Exception {
		try (DispatchHarness server = new DispatchHarness("3")) {
			MainView main = server.main;
			status(server, "3", "126121509300081");
			assertEquals("126121509300081", press(server, main.btnCancel, "取消", false, "JB"));
			assertEquals("126121509300081", press(server, main.btnReport, "未見", false, "JA"));
			// 未見 keeps the trip button locked after the answer, until the lock ends
			assertFalse(main.btnReport.isEnabled());
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			assertTrue(main.btnReport.getText().toString().startsWith("未見\n"));
			main.noShowUntil = Calendar.getInstance();
			DispatchHarness.idleUntil(() -> {
				ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
				return main.btnReport.isEnabled();
			});
			assertEquals("126121509300081", press(server, main.btnReport, "未見", false, "JA"));
			status(server, "5", "126121509300081");
			assertEquals("126121509300081", press(server, main.btnCancel, "到達", false, "AC"));
			// the arrival, taken by the server, is where the wait at the pickup starts
			assertTrue(main.getSharedPreferences("MyOrder", 0).contains("ArriveTime"));
		}
	}

	@Test
	public void queuedCarAsksBeforeLeavingTheQueueOrBoarding() throws Exception {
		try (DispatchHarness server = new DispatchHarness("1")) {
			MainView main = server.main;
			assertEquals("0", press(server, main.btnOption, "查班", false, "QA"));
			assertEquals("0", press(server, main.btnCancel, "消班", true, "AO"));
			assertEquals("0", press(server, main.btnAction, "上車", true, "AD"));
			// the confirmed boarding starts the ride clock
			assertNotNull(Tcpservice.lastTimeCheck);
		}
	}

	@Test
	public void dropOffReportsTheRideDistanceAndTime() throws Exception {
		try (DispatchHarness server = new DispatchHarness("0")) {
			MainView main = server.main;
			assertEquals("0", press(server, main.btnAction, "路攔", false, "AD"));
			status(server, "4", "");
			Tcpservice.totalDistance = 2350;
			Tcpservice.totalSpeedDistance = 2300;
			String payload = press(server, main.btnAction, "下車", false, "AO");
			assertTrue(payload, payload.matches("0,2350,\\d+,2300"));
		}
	}
}
