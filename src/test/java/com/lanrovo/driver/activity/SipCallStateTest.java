package com.lanrovo.driver.activity;

import static com.lanrovo.driver.LoopbackHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanrovo.driver.LoopbackHost;
import com.lanrovo.driver.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** J25's call: the states as Linphone reports them, shown on the call dialog and told to the chat channel. */
@RunWith(RobolectricTestRunner.class)
public class SipCallStateTest {

	@After
	public void stopService() {
		new OnlineChatJobTest().stopService();
	}

	@Test
	public void outgoingCallRingsThenEndsInLinphoneOrder() throws Exception {
		try (LoopbackHost host = new LoopbackHost()) {
			SipActivity chat = OnlineChatJobTest.openChat(host);
			ShadowLooper main = shadowOf(Looper.getMainLooper());
			// the core's iterate() runs every 20 ms: registration Progress, then Ok
			waitFor(() -> {
				main.idleFor(Duration.ofMillis(40));
				return shadowOf(chat.ledIndicator.getDrawable()).getCreatedFromResId() == R.drawable.led_connected;
			}, "the SIP account never registered");

			chat.addressToCallInput.setText("1002");
			chat.findViewById(R.id.call_button).performClick();
			main.idleFor(Duration.ofMillis(40));
			assertTrue(chat.unlockDialog.isShowing());
			assertEquals("響鈴中", chat.dateLabel.getText().toString());

			chat.findViewById(R.id.btnTerminate).performClick();
			main.idleFor(Duration.ofMillis(40));
			assertNull(chat.unlockDialog);
			chat.findViewById(R.id.btnTerminate).performClick();
			assertEquals("無來電可掛斷", ShadowToast.getTextOfLatestToast());

			List<Integer> states = new ArrayList<>();
			waitFor(() -> {
				states.clear();
				try {
					for (JSONObject frame : OnlineChatJobTest.frames(host)) {
						if (frame.optString("ActCmd").equals("SipCallStatus")) {
							assertEquals(OnlineChatJobTest.JOB, frame.getString("JobID"));
							states.add(frame.getInt("CallStatus"));
						}
					}
				} catch (AssertionError wrongJob) {
					throw wrongJob;
				} catch (Exception incomplete) {
				}
				return states.size() >= 5;
			}, "call states not told to the channel: " + states);
			// OutgoingInit, OutgoingProgress, OutgoingRinging, End, Released
			assertEquals(Arrays.asList(3, 4, 5, 14, 19), states);
		}
	}
}
