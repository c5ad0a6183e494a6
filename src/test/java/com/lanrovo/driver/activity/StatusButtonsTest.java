package com.lanrovo.driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.lanrovo.driver.DispatchHarness;
import com.lanrovo.driver.service.Tcpservice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The duty button of the main screen reports 排班 (AA); the server's answer frees the buttons. */
@RunWith(RobolectricTestRunner.class)
public class StatusButtonsTest {

	@Test
	public void dutyButtonQueuesTheCarAndTheAnswerFreesTheButtons() throws Exception {
		try (DispatchHarness server = new DispatchHarness("0")) {
			MainView main = server.main;
			// the answer comes when the test lets it
			server.server.answering = false;
			assertEquals("排班", main.btnCancel.getText().toString());
			main.btnCancel.performClick();
			String line = server.expect("AA");
			assertEquals('0', line.charAt(16));
			assertEquals('0', line.charAt(56));
			assertEquals("0", line.substring(61));
			assertFalse(main.btnCancel.isEnabled());
			assertEquals("傳送", main.txtStatus.getText().toString());

			server.send("%0");
			DispatchHarness.idleUntil(() -> !Tcpservice.isSending && main.btnCancel.isEnabled());
			assertEquals("", Tcpservice.lastDriverId);
			assertEquals(1, Tcpservice.busyCount);
		}
	}
}
