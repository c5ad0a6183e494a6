/*
 * Sends one D1 offer through the harness and checks the overlay the service shows for it. The
 * checks cover the offer's acknowledgement, its address and type, which minute buttons appear, and
 * the DA line that a minute tap sends before the overlay is dismissed.
 */
package com.lanrovo.driver.service;

import com.lanrovo.driver.DispatchHarness;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanrovo.driver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A D1 offer comes in on the dispatch socket, the driver taps a minute button, DA goes up. */
@RunWith(RobolectricTestRunner.class)
public class DispatchOfferTest {

	@Test
	public void tappingMinutesOnAnOfferSendsDaWithThoseMinutes() throws Exception {
		try (DispatchHarness server = new DispatchHarness("0")) {
			server.send("?3D1" + "126121509300001" + "2" + "即時" + "台北市中山北路二段1號");
			View overlay = server.overlay();
			// the shown offer is acknowledged with its sequence character
			server.expectLine(text -> text.equals("%3"));
			assertEquals("台北市中山北路二段1號", ((TextView) overlay.findViewById(R.id.txtMissionMessage)).getText().toString());
			assertEquals("即時", ((TextView) overlay.findViewById(R.id.txtMissionType)).getText().toString());
			// unlocked: no double-tap hint
			assertEquals(View.GONE, overlay.findViewById(R.id.txtDoubleClick).getVisibility());
			// kind 1: the minutes of distanceLevelsA, zero entries hidden, and a reject button
			int[] ids = {R.id.btTime1, R.id.btTime2, R.id.btTime3, R.id.btTime4, R.id.btTime5, R.id.btTime6, R.id.btTime7, R.id.btTime8};
			StringBuilder shown = new StringBuilder();
			for (int id : ids) {
				Button button = overlay.findViewById(id);
				if (button.getVisibility() == View.VISIBLE) {
					shown.append(button.getText()).append(' ');
				}
			}
			// Six of the eight slots are visible; the trailing space comes from the loop adding
			// one after each label.
			assertEquals("3 5 7 10 15 拒絕 ", shown.toString());

			((Button) overlay.findViewById(R.id.btTime5)).performClick();
			String line = server.expect("DA");
			assertEquals('0', line.charAt(16));
			// The tapped slot carries 10, sent zero-padded to three digits as 010 ahead of the
			// order ID. Because a hidden slot comes before it, slot ids and shown labels do not
			// line up one to one.
			assertEquals("010" + "126121509300001", line.substring(61));
			// Dismissal happens later, so the test polls until missionView is cleared.
			DispatchHarness.idleUntil(() -> server.service.missionView == null);
			assertNull(server.service.missionView);
		}
	}
}
