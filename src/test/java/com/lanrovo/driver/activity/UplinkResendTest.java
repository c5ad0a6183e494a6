package com.lanrovo.driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanrovo.driver.DispatchHarness;
import com.lanrovo.driver.service.Tcpservice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** A command that gets no answer is resent with the next sequence digit; only the answer to that digit ends it. */
@RunWith(RobolectricTestRunner.class)
public class UplinkResendTest {

	@Test
	public void unansweredCommandIsResentWithTheNextSequenceDigit() throws Exception {
		try (DispatchHarness server = new DispatchHarness("0")) {
			server.server.answering = false;
			Tcpservice.maxRetryCount = 1;
			Tcpservice.busyCount = 9;
			server.main.btnCancel.performClick();
			String first = server.expect("AA");
			assertEquals('9', first.charAt(16));
			String again = server.expect("AA");
			assertEquals('0', again.charAt(16));
			assertEquals(first.substring(17), again.substring(17));
			// a late answer to the first digit does not end it
			server.send("%9");
			long until = System.currentTimeMillis() + 300;
			while (System.currentTimeMillis() < until) {
				ShadowLooper.idleMainLooper();
			}
			assertTrue(Tcpservice.isSending);
			server.send("%0");
			DispatchHarness.idleUntil(() -> !Tcpservice.isSending);
			assertEquals(1, Tcpservice.busyCount);
		}
	}
}
