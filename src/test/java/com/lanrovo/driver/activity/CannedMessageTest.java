/*
 * Tests the canned status messages screen, opened the same way the Ability screen opens it. setUp
 * logs in with the harness in status "4" and has the server dispatch an order, so every message
 * sent carries that order number; tearDown sets the static order status to "6" and closes the
 * harness. button searches both columns for a label, and confirm clicks it and checks that the
 * confirmation dialog repeats the label. Sending is checked on the line the server receives;
 * without a server connection the dialog's send button is disabled.
 */
package com.lanrovo.driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrovo.driver.DispatchHarness;
import com.lanrovo.driver.R;
import com.lanrovo.driver.service.Tcpservice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ActionClickListener;
import unnamed.LoadingDialog;

/** Canned status messages (罐頭簡訊), sent as the codes 01 to 17. */
@RunWith(RobolectricTestRunner.class)
public class CannedMessageTest {
	private DispatchHarness harness;

	@Before
	public void setUp() throws Exception {
		// "S4" with this order number puts the car in an occupied state with a current order.
		this.harness = new DispatchHarness("4");
		// the server sets the car occupied with its order
		this.harness.dispatch("S4", "125031415304512");
	}

	@After
	public void tearDown() throws Exception {
		Tcpservice.orderStatus = "6";
		this.harness.close();
	}

	/** The canned-message screen as the Ability screen opens it (ActionClickListener 1). */
	private ConditionReport open() {
		Ability ability = Robolectric.buildActivity(Ability.class).setup().get();
		// ActionClickListener code 1 makes Ability start ConditionReport; the captured intent is
		// reused so the screen gets the same extras.
		new ActionClickListener(ability, (byte) 1).onClick(new Button(ability));
		Intent opened = shadowOf(ability).getNextStartedActivity();
		return Robolectric.buildActivity(ConditionReport.class, opened).setup().get();
	}

	/** The button labelled text, in either column. */
	private static Button button(ConditionReport screen, String text) {
		// The buttons are split over oddLayout and eventLayout; each child is cast to Button, so
		// any other view in a column would throw ClassCastException.
		for (LinearLayout column : new LinearLayout[]{screen.oddLayout, screen.eventLayout}) {
			for (int i = 0; i < column.getChildCount(); i++) {
				Button button = (Button) column.getChildAt(i);
				if (button.getText().toString().equals(text)) {
					return button;
				}
			}
		}
		throw new AssertionError("no button " + text);
	}

	private static LoadingDialog confirm(ConditionReport screen, String label) {
		button(screen, label).performClick();
		LoadingDialog dialog = (LoadingDialog) ShadowDialog.getLatestDialog();
		assertEquals(label, ((TextView) dialog.findViewById(R.id.txtShortMessage)).getText().toString());
		return dialog;
	}

	@Test
	public void confirmedCannedMessageIsSentWithItsCodeAndTheCurrentOrder() throws Exception {
		ConditionReport screen = open();
		// The two columns hold 18 buttons between them.
		assertEquals(18, screen.oddLayout.getChildCount() + screen.eventLayout.getChildCount());

		LoadingDialog dialog = confirm(screen, "要求插班");
		dialog.findViewById(R.id.btlistbt1).performClick();
		// expect returns the line the server received for code "02"; the order number takes up
		// everything from offset 61 to the end.
		String line = this.harness.expect("02");
		assertEquals("125031415304512", line.substring(61));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void codesFollowTheLabelsUpTo17AndNeedTheServer() throws Exception {
		ConditionReport screen = open();
		confirm(screen, "否").findViewById(R.id.btlistbt1).performClick();
		// The label "否" is sent as code 17, the highest.
		assertEquals("125031415304512", this.harness.expect("17").substring(61));

		// the server goes away
		this.harness.server.close();
		// Waits until the service has noticed the loss; opening the screen earlier would still
		// find the connection up.
		DispatchHarness.idleUntil(() -> !Tcpservice.serverConnected);
		screen = open();
		LoadingDialog dialog = confirm(screen, "車禍人傷");
		// Without a connection the send button is disabled, and cancelling closes only the dialog
		// while the screen stays open.
		assertFalse(dialog.findViewById(R.id.btlistbt1).isEnabled());
		dialog.findViewById(R.id.btlistbt2).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(screen.isFinishing());
	}
}
