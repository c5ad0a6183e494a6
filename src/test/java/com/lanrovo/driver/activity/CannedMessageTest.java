package com.lanrovo.driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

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

/** J11: canned status messages (罐頭簡訊), sent as the codes 01 to 17. */
@RunWith(RobolectricTestRunner.class)
public class CannedMessageTest {
	private MessageJobsServer server;

	@Before
	public void setUp() throws Exception {
		this.server = new MessageJobsServer();
		Tcpservice.orderStatus = "4";
		Tcpservice.orderTypeCode = "1";
		Tcpservice.orderSerial = "25031415304512";
	}

	@After
	public void tearDown() throws Exception {
		Tcpservice.orderStatus = "6";
		Tcpservice.orderTypeCode = "0";
		Tcpservice.orderSerial = "";
		this.server.close();
	}

	/** The canned-message screen as the Ability screen opens it (ActionClickListener 1). */
	private ConditionReport open() {
		Ability ability = Robolectric.buildActivity(Ability.class).setup().get();
		new ActionClickListener(ability, (byte) 1).onClick(new Button(ability));
		Intent opened = shadowOf(ability).getNextStartedActivity();
		return Robolectric.buildActivity(ConditionReport.class, opened).setup().get();
	}

	/** The button labelled text, in either column. */
	private static Button button(ConditionReport screen, String text) {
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
		this.server.startMain();
		ConditionReport screen = open();
		assertEquals(18, screen.oddLayout.getChildCount() + screen.eventLayout.getChildCount());

		LoadingDialog dialog = confirm(screen, "要求插班");
		dialog.findViewById(R.id.btlistbt1).performClick();
		String line = this.server.next("02");
		assertEquals("125031415304512", line.substring(61));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void codesFollowTheLabelsUpTo17AndNeedTheServer() throws Exception {
		this.server.startMain();
		ConditionReport screen = open();
		confirm(screen, "否").findViewById(R.id.btlistbt1).performClick();
		assertEquals("125031415304512", this.server.next("17").substring(61));

		Tcpservice.serverConnected = false;
		screen = open();
		LoadingDialog dialog = confirm(screen, "車禍人傷");
		assertFalse(dialog.findViewById(R.id.btlistbt1).isEnabled());
		dialog.findViewById(R.id.btlistbt2).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(screen.isFinishing());
	}
}
