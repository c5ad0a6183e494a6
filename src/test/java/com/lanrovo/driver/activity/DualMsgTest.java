/*
 * Tests the two-way question screen DualMsg, which the main screen starts when the harness sends a
 * DualMsg line carrying a question, an index and answers separated by ";". A tapped answer goes
 * out as a 31 line made of the answer's number and the four-digit index, then is stored with the
 * question in HistoryDatabase and shown in the message list. With no tap, answer 0 is sent and the
 * stored answer is 無回答。. Both tests end on the closed screen.
 */
package com.lanrovo.driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanrovo.driver.DispatchHarness;
import com.lanrovo.driver.R;
import com.lanrovo.driver.service.Tcpservice;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import unnamed.HistoryDatabase;

/** The two-way question (雙向簡訊), answered with code 31. */
@RunWith(RobolectricTestRunner.class)
public class DualMsgTest {
	private DispatchHarness harness;
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		this.harness = new DispatchHarness("0");
	}

	@After
	public void tearDown() throws Exception {
		// Restores the retry limit that the unanswered-question test lowers, since Tcpservice
		// statics outlive each test.
		Tcpservice.maxRetryPerSend = 300;
		this.harness.close();
	}

	private DualMsg ask(String answers) throws Exception {
		// MsgIndex 0042 is echoed back in the answer line; btls gives one button per ";"-separated
		// answer, so two answers show two buttons and hide the rest.
		this.harness.send("act=DualMsg^result=0^MsgIndex=0042^Msg=可以接機場長途嗎?^btls=" + answers);
		Intent opened = DispatchHarness.started(this.harness.main, DualMsg.class);
		DualMsg screen = Robolectric.buildActivity(DualMsg.class, opened).setup().get();
		// the answers show after a moment, against a tap meant for the last screen
		DispatchHarness.idleUntil(() -> screen.firstButton.isEnabled());
		return screen;
	}

	private Bundle storedQuestion() {
		// Exactly one stored message must exist; its row comes back as a Bundle keyed by column
		// name.
		ArrayList rows = HistoryDatabase.queryMessages(this.app, "");
		assertEquals(1, rows.size());
		return (Bundle) rows.get(0);
	}

	@Test
	public void answerIsSentAsCode31AndKeptInTheMessageLog() throws Exception {
		DualMsg screen = ask("可以;不行");
		assertEquals("可以接機場長途嗎?", screen.messageView.getText().toString());
		assertEquals(View.VISIBLE, screen.secondButton.getVisibility());
		assertEquals(View.INVISIBLE, screen.thirdButton.getVisibility());

		screen.secondButton.performClick();
		String line = this.harness.expect("31");
		// The body from 61 on is the answer number followed by the index: the second button gives
		// "2" + "0042".
		assertEquals(line.substring(60, 61) + "20042", line.substring(60));
		Bundle row = storedQuestion();
		assertEquals("可以接機場長途嗎?", row.getString("MessageText"));
		assertEquals("不行", row.getString("Answer"));
		ShadowLooper.idleMainLooper();
		assertTrue(screen.isFinishing());

		TaxiList log = Robolectric.buildActivity(TaxiList.class, new Intent(this.app, TaxiList.class).putExtra("title", "查看訊息")).setup().get();
		View item = log.listAdapter.getView(0, null, log.listView);
		// The log entry shows the question and the answer joined by ">>>".
		assertEquals("可以接機場長途嗎?>>>不行", ((android.widget.TextView) item.findViewById(R.id.MyAdapter_TextView_Msg)).getText().toString());
	}

	@Test
	public void unansweredQuestionSendsZeroAfterTheWaitAndStoresNoAnswer() throws Exception {
		Tcpservice.maxRetryPerSend = 1;
		DualMsg screen = ask("一;二;三;四");
		assertEquals(View.VISIBLE, screen.fourthButton.getVisibility());
		assertEquals("四", screen.fourthButton.getText().toString());

		String line = this.harness.expect("31");
		// Without a tap, answer 0 is sent with the same index: "0" + "0042".
		assertEquals("00042", line.substring(61));
		assertEquals("無回答。", storedQuestion().getString("Answer"));
		ShadowLooper.idleMainLooper();
		assertTrue(screen.isFinishing());
	}
}
