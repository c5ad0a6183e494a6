/*
 * Places an outgoing chat call through a Linphone core and checks the call dialog's captions, the
 * volume steps, and the SipCallStatus frames the chat host receives. A core listener pulls one
 * frame per state change while Linphone waits, so the recorded codes follow the state order. The
 * main looper is advanced by hand in 40 ms steps to let the core iterate.
 */
package com.lanrovo.driver.activity;

import static com.lanrovo.driver.DispatchHarness.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanrovo.driver.DispatchHarness;
import com.lanrovo.driver.R;
import com.lanrovo.driver.service.LinphoneService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.core.Call;
import org.linphone.core.Core;
import org.linphone.core.CoreListenerStub;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import servers.ChatHost;

/** The chat's call: the states as Linphone reports them, shown on the call dialog and told to the chat channel. */
@RunWith(RobolectricTestRunner.class)
public class SipCallStateTest {

	@After
	public void stopService() {
		// Cleanup is delegated to OnlineChatJobTest.stopService, so both chat tests tear down the
		// same way.
		new OnlineChatJobTest().stopService();
	}

	@Test
	public void outgoingCallRingsThenEndsInLinphoneOrder() throws Exception {
		try (ChatHost host = new ChatHost(); DispatchHarness harness = new DispatchHarness("0", OnlineChatJobTest.chatFleet(host))) {
			SipActivity chat = OnlineChatJobTest.openChat(host, harness);
			ShadowLooper main = shadowOf(Looper.getMainLooper());
			// the core's iterate() runs every 20 ms: registration Progress, then Ok
			idleUntil(() -> {
				main.idleFor(Duration.ofMillis(40));
				return shadowOf(chat.ledIndicator.getDrawable()).getCreatedFromResId() == R.drawable.led_connected;
			});
			// SocketClient.send writes each frame from the main thread on a new thread, so frames sent close
			// together can pass each other on the wire: each state's frame is taken before Linphone goes on
			List<Integer> states = new ArrayList<>();
			LinphoneService.getCore().addListener(new CoreListenerStub() {
				@Override
				public void onCallStateChanged(Core core, Call call, Call.State state, String message) {
					try {
						// The listener blocks inside each state change for up to 15 s until the
						// host has the matching SipCallStatus frame. A missing frame or a wrong
						// JobID fails the test from inside the callback.
						JSONObject frame = host.nextFrame(sent -> sent.optString("ActCmd").equals("SipCallStatus"), 15000);
						assertEquals(OnlineChatJobTest.JOB, frame.getString("JobID"));
						states.add(frame.getInt("CallStatus"));
					} catch (Exception lost) {
						throw new AssertionError("state " + state + " not told to the channel", lost);
					}
				}
			});

			chat.addressToCallInput.setText("1002");
			chat.findViewById(R.id.call_button).performClick();
			main.idleFor(Duration.ofMillis(40));
			// One 40 ms advance after dialling 1002 is enough for the call dialog to show the
			// ringing caption.
			assertTrue(chat.unlockDialog.isShowing());
			assertEquals("響鈴中", chat.dateLabel.getText().toString());
			// the call's volume steps
			chat.unlockDialog.findViewById(R.id.btnDialogPhoneCallAdd1).performClick();
			chat.unlockDialog.findViewById(R.id.btnDialogPhoneCallMinusPoint1).performClick();
			// After one step up and one small step down, the label is expected to read +0.9.
			assertEquals("音量調節 +0.9", chat.timeText.getText().toString());

			chat.findViewById(R.id.btnTerminate).performClick();
			main.idleFor(Duration.ofMillis(40));
			// Hanging up ends the call and clears unlockDialog; a second hang-up with no call only
			// shows a toast.
			assertNull(chat.unlockDialog);
			chat.findViewById(R.id.btnTerminate).performClick();
			assertEquals("無來電可掛斷", ShadowToast.getTextOfLatestToast());
			// OutgoingInit, OutgoingProgress, OutgoingRinging, End, Released
			assertEquals(Arrays.asList(3, 4, 5, 14, 19), states);
		}
	}
}
