/*
 * Pushes dispatch offer and assignment lines through DispatchHarness, reads the overlay view the
 * service puts up, taps its buttons and checks the reply lines the harness takes back. shown and
 * button look only at visible buttons. reply chains a tap, the expected reply and a wait for the
 * service to go idle, so one test can answer several offers in a row. Tests set the shared
 * Tcpservice and MainView statics directly before each send.
 */
package com.lanrovo.driver.service;

import com.lanrovo.driver.DispatchHarness;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.location.Location;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanrovo.driver.R;
import com.lanrovo.driver.activity.MainView;

import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import servers.RouteServer;


/** The rules the offer (D1) and its replies rest on: line layout, minute choices, reply codes, timeout, JE. */
@RunWith(RobolectricTestRunner.class)
public class DispatchRulesTest {
	static final int[] BUTTONS = {R.id.btTime1, R.id.btTime2, R.id.btTime3, R.id.btTime4, R.id.btTime5, R.id.btTime6, R.id.btTime7, R.id.btTime8};

	/**
	 * Visible labels are joined with single spaces, hidden buttons are skipped and trim drops the
	 * last space; with no visible button the result is empty. A typical result is "10 15 20 拒絕".
	 */
	static String shown(View overlay) {
		StringBuilder shown = new StringBuilder();
		for (int id : BUTTONS) {
			Button button = overlay.findViewById(id);
			if (button.getVisibility() == View.VISIBLE) {
				shown.append(button.getText()).append(' ');
			}
		}
		return shown.toString().trim();
	}

	/**
	 * A hidden button with the same label never matches, and the failure message lists what was
	 * visible.
	 */
	static Button button(View overlay, String text) {
		for (int id : BUTTONS) {
			Button button = overlay.findViewById(id);
			if (button.getVisibility() == View.VISIBLE && button.getText().toString().equals(text)) {
				return button;
			}
		}
		throw new AssertionError("no button " + text + " in " + shown(overlay));
	}

	/** Taps the button, reads the reply line, and waits for the server's acknowledgement. */
	static String reply(DispatchHarness server, View overlay, String text, String command) throws Exception {
		button(overlay, text).performClick();
		String line = server.expect(command);
		// The wait until the service has stopped sending and dropped its overlay keeps the next
		// offer in the same test from meeting the one just answered.
		DispatchHarness.idleUntil(() -> !Tcpservice.isSending && server.service.missionView == null);
		return line;
	}

	@Test
	public void offerWithPositionShowsLabelAddressDistanceAndTheMinutesOfItsLevel() throws Exception {
		// the fleet's minute levels by distance: up to 2 km, 5 km, 99 km
		Properties fleet = DispatchHarness.fleet();
		// Each level is a distance in km, then its minutes. The offer below is about 3.5 km away,
		// past 2 and within 5, so the second level's 10 15 20 are shown.
		fleet.setProperty("TP8001.setting.distanceLevels", "2,3,5,8;5,10,15,20;99,20,30,40");
		try (DispatchHarness server = new DispatchHarness("0", fleet)) {
			Location here = new Location("gps");
			here.setLatitude(25.0478);
			here.setLongitude(121.5170);
			Tcpservice.lastGpsLocation = here;
			// [19] label length, label, address, TAB longitude,latitude (about 3.5 km north)
			server.send("?1D1" + "126121509300011" + "3" + "機場線" + "松山區南京東路四段2號" + "\t121.5170,25.0793");
			View overlay = server.overlay();
			assertEquals("機場線有導航", ((TextView) overlay.findViewById(R.id.txtMissionType)).getText().toString());
			assertEquals("松山區南京東路四段2號", ((TextView) overlay.findViewById(R.id.txtMissionMessage)).getText().toString());
			assertEquals("10 15 20 拒絕", shown(overlay));
			TextView distance = overlay.findViewById(R.id.txtD1Distance);
			// The distance text is filled in after the overlay appears, so the test waits for it
			// instead of asserting at once.
			DispatchHarness.idleUntil(() -> distance.getText().toString().equals("直線 3.5 公里"));
		}
	}

	@Test
	public void withMissionRejectCode2TheOfferShowsTheRouteServersDistance() throws Exception {
		Properties fleet = DispatchHarness.fleet();
		fleet.setProperty("TP8001.setting.missionRejectCode", "2");
		try (RouteServer routes = new RouteServer(); DispatchHarness server = new DispatchHarness("0", fleet)) {
			// commit stores the route host before the offer arrives, so the distance comes from
			// this route server.
			server.service.getSharedPreferences("TaxiValues", 0).edit().putString("RouteHost", routes.host()).commit();
			Location here = new Location("gps");
			here.setLatitude(22.6200);
			here.setLongitude(120.3000);
			Tcpservice.lastGpsLocation = here;
			// about 2.5 km in a straight line, 3.5 km along the stand-in's street grid
			server.send("?1D1" + "126121509300011" + "3" + "機場線" + "前鎮區中山二路2號" + "\t120.3150,22.6380");
			TextView distance = server.overlay().findViewById(R.id.txtD1Distance);
			// A route of 3.5 km against a straight line of about 2.5 km shows that the route
			// server's answer is the one displayed.
			DispatchHarness.idleUntil(() -> distance.getText().toString().equals("路線 3.5 公里"));
		}
	}

	@Test
	public void replyCodesFollowTheOfferKind() throws Exception {
		try (DispatchHarness server = new DispatchHarness("0")) {
			// kind 2: the minutes of distanceLevelsB; 拒絕 sends DD
			server.send("?1D1" + "226121509300021" + "0" + "中正區忠孝西路一段49號");
			View overlay = server.overlay();
			assertEquals("5 10 15 20 30 拒絕", shown(overlay));
			// From offset 61 the reply carries its payload, here only the order number.
			assertEquals("226121509300021", reply(server, overlay, "拒絕", "DD").substring(61));
			// kind 5: DB, the order, then the minutes
			server.send("?2D1" + "526121509300022" + "0" + "大安區復興南路一段390號");
			overlay = server.overlay();
			// DB carries the order, then the chosen minutes as three digits, so 10 is sent as 010.
			assertEquals("526121509300022" + "010", reply(server, overlay, "10", "DB").substring(61));
			// kind 3 (grab): only 搶單 and 拒絕; 搶單 sends DB without minutes
			server.send("?3D1" + "326121509300023" + "0" + "信義區市府路1號");
			overlay = server.overlay();
			assertEquals("搶單 拒絕", shown(overlay));
			assertEquals("326121509300023", reply(server, overlay, "搶單", "DB").substring(61));
		}
	}

	@Test
	public void onALockedScreenOnlyASecondTapOnTheSameButtonAnswers() throws Exception {
		try (DispatchHarness server = new DispatchHarness("0")) {
			MainView.screenLocked = true;
			server.send("?1D1" + "126121509300091" + "0" + "文山區木柵路一段1號");
			View overlay = server.overlay();
			TextView hint = overlay.findViewById(R.id.txtDoubleClick);
			assertEquals("螢幕鎖定，請點兩下", hint.getText().toString());
			button(overlay, "5").performClick();
			button(overlay, "7").performClick();
			// A tap on 7 after a tap on 5 only arms 7, and the empty lastDriverId shows that no
			// reply line was queued.
			assertEquals("請再點一次", hint.getText().toString());
			assertEquals("", Tcpservice.lastDriverId);
			button(overlay, "7").performClick();
			// DA puts the minutes first, 7 as 007, then the order.
			assertEquals("007126121509300091", server.expect("DA").substring(61));
		}
	}

	@Test
	public void anOfferWhileAnAssignmentWaitsForItsAnswerIsRejected() throws Exception {
		try (DispatchHarness server = new DispatchHarness("0")) {
			server.send("?1D2" + "126121509300031" + "0" + "萬華區西園路二段1號");
			View assignment = server.overlay();
			server.send("?2D1" + "126121509300032" + "0" + "中山區林森北路1號");
			// The unanswered D2 overlay makes the service itself reject the new offer with DD, and
			// assertSame shows that overlay stays in place.
			String line = server.expect("DD");
			assertEquals('L', line.charAt(16));
			assertEquals("126121509300032", line.substring(61));
			assertSame(assignment, server.service.missionView);
		}
	}

	@Test
	public void anUnansweredOfferTimesOutWithDe() throws Exception {
		try (DispatchHarness server = new DispatchHarness("0")) {
			// Five one-second steps shorten the answer time, so DE arrives within the test.
			Tcpservice.timeoutSchedule = "1;1;1;1;1";
			server.send("?1D1" + "126121509300041" + "0" + "內湖區瑞光路1號");
			DispatchHarness.idleUntil(() -> server.service.missionView != null);
			assertEquals("126121509300041", server.expect("DE").substring(61));
			DispatchHarness.idleUntil(() -> server.service.missionView == null);
		}
	}

	@Test
	public void anAssignmentReportsJeOnlyWhenTheStatusChangedSinceTheAnswer() throws Exception {
		try (DispatchHarness server = new DispatchHarness("0")) {
			// answered while empty, assigned while occupied: JE
			server.send("?1D1" + "126121509300051" + "0" + "士林區中正路1號");
			reply(server, server.overlay(), "5", "DA");
			// Changing the status after the answer makes it differ at assignment time, and that
			// difference is what triggers JE.
			Tcpservice.orderStatus = "4";
			server.send("?2D2" + "126121509300051" + "0" + "士林區中正路1號");
			View overlay = server.overlay();
			assertEquals("126121509300051", server.expect("JE").substring(61));
			reply(server, overlay, "了解", "AB");
			// a queued order answered while occupied and assigned while occupied: no JE
			server.send("?3D1" + "126121509300052" + "0" + "北投區光明路1號");
			reply(server, server.overlay(), "5", "DA");
			server.send("?4D2" + "126121509300052" + "0" + "北投區光明路1號");
			server.overlay();
			// The status was "4" at both the answer and the assignment, so no JE is flagged.
			assertFalse(server.service.statusMismatchSent);
		}
	}
}
