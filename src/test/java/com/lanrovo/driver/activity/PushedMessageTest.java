/*
 * Checks ReceiveMessage fed three ways: a pushed server line through the harness, the address
 * button of an order in progress, and an intent built by hand. The harness, kept in a field, is
 * closed after each test, and spoken() reads back the text-to-speech broadcasts so a test can tell
 * what was said aloud. The phone test changes Tcpservice's static order state and restores it in
 * finally.
 */
package com.lanrovo.driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanrovo.driver.DispatchHarness;
import com.lanrovo.driver.R;
import com.lanrovo.driver.service.Tcpservice;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.HistoryDatabase;

/** Pushed messages, the order's address and the passenger's phone (ReceiveMessage). */
@RunWith(RobolectricTestRunner.class)
public class PushedMessageTest {
	private DispatchHarness harness;
	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void tearDown() throws Exception {
		// harness stays null when a test fails before building it or needs none, as the link test
		// does.
		if (this.harness != null) {
			this.harness.close();
		}
	}

	private List<String> spoken() {
		// Collects the TTSText of every broadcast with the play-TTS action, in the order sent,
		// across the whole test.
		List<String> texts = new ArrayList<>();
		for (Intent intent : shadowOf(this.app).getBroadcastIntents()) {
			if (Tcpservice.actionPlayTts.equals(intent.getAction())) {
				texts.add(intent.getStringExtra("TTSText"));
			}
		}
		return texts;
	}

	@Test
	public void pushedMessageIsAcknowledgedStoredShownAndSpoken() throws Exception {
		this.harness = new DispatchHarness("0");
		// The pushed line carries message type M1 and its text. The harness must see the "%7"
		// reply, and the newest HistoryDatabase row holds the type and the text split apart.
		this.harness.send("?7M1明早八點車隊集合");

		this.harness.expectLine(line -> line.equals("%7"));
		ArrayList rows = HistoryDatabase.queryMessages(this.app, "");
		Bundle row = (Bundle) rows.get(rows.size() - 1);
		assertEquals("M1", row.getString("MessageType"));
		assertEquals("明早八點車隊集合", row.getString("MessageText"));

		// The main screen is expected to have started ReceiveMessage itself, and the intent it
		// used is replayed into a fresh activity.
		Intent opened = DispatchHarness.started(this.harness.main, ReceiveMessage.class);
		ReceiveMessage screen = Robolectric.buildActivity(ReceiveMessage.class, opened).setup().get();
		assertEquals("明早八點車隊集合", screen.messageText.getText().toString());
		assertEquals(View.GONE, screen.urlButton.getVisibility());
		assertEquals(View.GONE, screen.showPhoneButton.getVisibility());
		assertTrue(spoken().contains("明早八點車隊集合"));

		screen.exitButton.performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void addressScreenAsksTheServerForThePassengerPhone() throws Exception {
		// the fleet lets its drivers ask for the passenger's phone
		java.util.Properties fleet = DispatchHarness.fleet();
		// Setting statusFlagCode to "1" on the harness's default fleet is what the later check on
		// the visible phone button depends on.
		fleet.setProperty("TP8001.setting.statusFlagCode", "1");
		try {
			this.harness = new DispatchHarness("0", fleet);
			// the order is assigned, acknowledged, and the car has arrived at the pickup
			this.harness.send("?1D2" + "125031415304512" + "0" + "台北市中山區南京東路二段100號");
			this.harness.overlay().findViewById(R.id.btTime4).performClick();
			this.harness.expect("AB");
			this.harness.dispatch("S5", "125031415304512");
			// the assignment spoke the address; the address screen must not
			shadowOf(this.app).clearBroadcastIntents();
			MainView main = this.harness.main;
			assertEquals("地址", main.btnOption.getText().toString());
			main.btnOption.performClick();

			// btnOption, labelled with the address caption at this stage, opens ReceiveMessage in
			// PH mode with the address as its message.
			Intent opened = shadowOf(main).getNextStartedActivity();
			assertEquals("PH", opened.getStringExtra("mode"));
			ReceiveMessage screen = Robolectric.buildActivity(ReceiveMessage.class, opened).setup().get();
			assertEquals("台北市中山區南京東路二段100號", screen.messageText.getText().toString());
			assertEquals(View.VISIBLE, screen.showPhoneButton.getVisibility());
			assertFalse("the address is not spoken", spoken().contains("台北市中山區南京東路二段100號"));

			screen.showPhoneButton.performClick();
			// Pressing the phone button sends a PH line whose text from index 61 on is exactly the
			// order id.
			String line = this.harness.expect("PH");
			assertEquals("125031415304512", line.substring(61));
		} finally {
			// The order state and address are static on Tcpservice, so they are reset even when an
			// assertion fails, and later tests do not start mid-order.
			Tcpservice.orderStatus = "6";
			Tcpservice.addressText = "";
		}
	}

	@Test
	public void linkMessageShowsItsLinkAsAButtonAndTheRestAsText() {
		Intent intent = new Intent(this.app, ReceiveMessage.class);
		intent.putExtra("mode", "M1");
		// The message arrives percent-encoded. The screen is expected to decode it, put the link
		// before the line break on urlButton, and put the rest in messageText.
		intent.putExtra("message", "http%3A%2F%2Fbulletin.example%2Fn%3Fid%3D7%0A%E8%AB%8B%E7%9C%8B%E5%85%AC%E5%91%8A");
		ReceiveMessage screen = Robolectric.buildActivity(ReceiveMessage.class, intent).setup().get();

		assertEquals(View.VISIBLE, screen.urlButton.getVisibility());
		assertEquals("請看公告", screen.messageText.getText().toString());
		// Clicking the button opens an ACTION_VIEW intent on the decoded link.
		screen.urlButton.performClick();
		Intent view = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://bulletin.example/n?id=7", view.getDataString());
	}
}
