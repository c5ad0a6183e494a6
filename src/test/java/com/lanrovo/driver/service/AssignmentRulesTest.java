/*
 * Covers what the service does with a D2 assignment depending on its state. A second order that
 * arrives during a ride waits in PrepareOrder and is handed on at drop-off, a minute button adds
 * its minutes to AB, and a reservation is stored and answered with DC without touching the current
 * order. Messages go in through the DispatchHarness server, and replies are matched by their
 * two-letter code, with the order ID read from position 61 on. Tcpservice's static fields hold the
 * current order and are checked around each exchange.
 */
package com.lanrovo.driver.service;

import com.lanrovo.driver.DispatchHarness;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrovo.driver.R;
import com.lanrovo.driver.activity.DriverSettingsTest;

import java.util.List;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.JobDatabase;
import unnamed.LoadingDialog;

/** Where an assignment (D2) goes when the car is busy, and when it is a reservation. */
@RunWith(RobolectricTestRunner.class)
public class AssignmentRulesTest {

	@Test
	public void anOrderAssignedWhileOccupiedWaitsAndTheDropOffHandsItOn() throws Exception {
		// the fleet lets its drivers call the passenger (statusFlagCode 1)
		Properties fleet = DispatchHarness.fleet();
		fleet.setProperty("TP8001.setting.statusFlagCode", "1");
		try (DispatchHarness server = new DispatchHarness("4", fleet)) {
			// Setting the current order's type, serial and address directly puts a ride in
			// progress before the offers arrive.
			Tcpservice.orderTypeCode = "1";
			Tcpservice.orderSerial = "26121508000060";
			Tcpservice.addressText = "中山區南京西路1號";
			// Prefix, order ID, one digit, type text and address are joined with no separators.
			server.send("?1D1" + "126121509300061" + "2" + "即時" + "大同區承德路一段1號");
			View offer = server.overlay();
			// With a ride in progress, the offer's type is shown with the 娃娃 prefix.
			assertEquals("娃娃即時", ((TextView) offer.findViewById(R.id.txtMissionType)).getText().toString());
			// The offer is answered with button 5 and DA is expected; the D2 for the same order
			// follows.
			DispatchRulesTest.reply(server, offer, "5", "DA");
			server.send("?2D2" + "126121509300061" + "2" + "即時" + "大同區承德路一段1號");
			DispatchRulesTest.reply(server, server.overlay(), "了解", "AB");
			// the ride goes on with the current order; the new one waits as a prepared order
			assertEquals("26121508000060", Tcpservice.orderSerial);
			assertEquals("中山區南京西路1號", Tcpservice.addressText);
			// The waiting order is kept in PrepareOrder under its full order ID.
			List rows = JobDatabase.queryRows(server.service, "*", "PrepareOrder", "", "");
			assertEquals("126121509300061", ((Bundle) rows.get(0)).getString("OrderID"));
			// 娃娃 lists it with its call button, which asks the server to call its passenger
			DriverSettingsTest.fromDrawer(server.main, "娃娃");
			ListView doll = ((LoadingDialog) ShadowDialog.getLatestDialog()).controller.listView;
			doll.getAdapter().getView(0, null, doll).findViewById(R.id.MyAdapter_btnPhoneCall).performClick();
			// The ID after position 61 of PH is the waiting order's ID, not the current one's.
			assertEquals("126121509300061", server.expect("PH").substring(61));
			// Waiting for the send to finish lets the check below see every line that this tap
			// produced.
			DispatchHarness.idleUntil(() -> !Tcpservice.isSending);
			// one tap, one PH
			assertNull(server.server.nextLine(line -> line.length() >= 61 && line.substring(58, 60).equals("PH"), 500));

			// During a ride, the action button offers the drop-off.
			assertEquals("下車", server.main.btnAction.getText().toString());
			server.main.btnAction.performClick();
			// AI carries the finished order's ID and then the waiting one's, 15 characters each.
			// The first is the type code 1 followed by the serial 26121508000060.
			assertEquals("126121508000060" + "126121509300061", server.expect("AI").substring(61));
			// taken by the server, the prepared order is in the history and is not sent again
			DispatchHarness.idleUntil(() -> !Tcpservice.isSending);
			// Once the send completes, the prepared order has moved from PrepareOrder to
			// HistoryOrder.
			assertTrue(JobDatabase.queryRows(server.service, "*", "PrepareOrder", "", "").isEmpty());
			rows = JobDatabase.queryRows(server.service, "*", "HistoryOrder", "", "");
			assertEquals("126121509300061", ((Bundle) rows.get(0)).getString("OrderID"));
		}
	}

	@Test
	public void aMinuteButtonOnAnAssignmentAddsTheArrivalMinutesToAb() throws Exception {
		try (DispatchHarness server = new DispatchHarness("0")) {
			// A D2 with no type text, arriving while no ride is set.
			server.send("?1D2" + "126121509300065" + "0" + "大安區和平東路1號");
			View overlay = server.overlay();
			// Minute 7 goes up as three digits, 007, after the order ID.
			assertEquals("126121509300065" + "007", DispatchRulesTest.reply(server, overlay, "7", "AB").substring(61));
			// The acknowledged assignment becomes the current order, whose serial is the ID
			// without its first character.
			assertEquals("26121509300065", Tcpservice.orderSerial);
		}
	}

	@Test
	public void aReservationIsStoredAndAcknowledgedWithDc() throws Exception {
		try (DispatchHarness server = new DispatchHarness("0")) {
			// This D2 is stored as a reservation as soon as it is shown, before any answer.
			server.send("?1D2" + "726121809300071" + "2" + "預約" + "松山機場第一航廈");
			View overlay = server.overlay();
			List rows = JobDatabase.queryRows(server.service, "*", "Reservation", "", "");
			assertEquals("726121809300071", ((Bundle) rows.get(0)).getString("OrderID"));
			// Its 了解 answer sends DC with the order ID instead of AB.
			assertEquals("726121809300071", DispatchRulesTest.reply(server, overlay, "了解", "DC").substring(61));
			// a reservation does not become the current order
			assertEquals("0", Tcpservice.orderTypeCode);
			assertTrue(Tcpservice.addressText.isEmpty());
		}
	}
}
