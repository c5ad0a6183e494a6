/*
 * Follows one D2 assignment through the harness. The overlay shows 了解, and the service reports the
 * order while the overlay is up. The tap sends AB, and the order becomes current in Tcpservice and
 * is saved in HistoryOrder before the overlay goes away.
 */
package com.lanrovo.driver.service;

import com.lanrovo.driver.DispatchHarness;
import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lanrovo.driver.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.JobDatabase;

/** A D2 assignment comes in, the driver taps 了解, AB goes up and the order becomes the current one. */
@RunWith(RobolectricTestRunner.class)
public class AssignmentTest {

	@Test
	public void acknowledgingAnAssignmentSendsAbAndKeepsTheOrder() throws Exception {
		try (DispatchHarness server = new DispatchHarness("0")) {
			server.send("?5D2" + "126121509300002" + "2" + "即時" + "台北市民生東路三段8號");
			View overlay = server.overlay();
			Button understood = overlay.findViewById(R.id.btTime4);
			assertEquals("了解", understood.getText().toString());
			// while it is shown, the service reports the assigned order with its status letter
			String ping = server.expectLine(text -> text.startsWith("%886912345678000L") && text.endsWith("126121509300002"));
			// The line is read by fixed positions: the status letter at 56, two characters at 58
			// and 59, and the order ID from 61.
			assertEquals("E", ping.substring(56, 57));
			assertEquals("00", ping.substring(58, 60));
			assertEquals("126121509300002", ping.substring(61));

			understood.performClick();
			String line = server.expect("AB");
			assertEquals("126121509300002", line.substring(61));
			// The type code 1 and the serial are the order ID split after its first character.
			assertEquals("1", Tcpservice.orderTypeCode);
			assertEquals("26121509300002", Tcpservice.orderSerial);
			assertEquals("台北市民生東路三段8號", Tcpservice.addressText);
			List rows = JobDatabase.queryRows(server.service, "*", "HistoryOrder", "", "");
			assertEquals(1, rows.size());
			assertEquals("126121509300002", ((Bundle) rows.get(0)).getString("OrderID"));
			// The overlay is removed some time after the acknowledgement, so the test waits for
			// missionView to clear.
			DispatchHarness.idleUntil(() -> server.service.missionView == null);
		}
	}
}
