/*
 * Feeds canned adapter replies, each ending in the > prompt, into ObdSession's per-PID read
 * methods. It then decodes what buildRequest returns, Base64 text of a gzip stream, to check the
 * report layout. Byte 1 counts the frames, 6 bytes per frame follow from byte 2, and 30 sensor
 * bytes close the report, so a report is 2 + 6 × frames + 30 bytes long. Rpm, speed, air flow and
 * throttle fill the frames in rounds, and they are queued only after the first throttle reply.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.zip.GZIPInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** PID replies decode into the report bytes that ride on the uplink. */
@RunWith(RobolectricTestRunner.class)
public class ObdSessionTest {

	/**
	 * The session comes from a reader thread that is never started here, so every read runs on the
	 * test thread.
	 */
	final ObdSession session = new ObdThread(RuntimeEnvironment.getApplication()).state;

	static ByteArrayInputStream reply(String text) {
		return new ByteArrayInputStream(text.getBytes(StandardCharsets.US_ASCII));
	}

	byte[] report() throws Exception {
		// Undoes buildRequest's encoding, going from Base64 text to gzip bytes to the raw report;
		// each call takes a new report.
		return new GZIPInputStream(new ByteArrayInputStream(Base64.decode(session.buildRequest(), Base64.DEFAULT))).readAllBytes();
	}

	@Test
	public void sensorRepliesFillTheirSlotsAndAMissLeavesFF() throws Exception {
		// NO DATA yields no value, so engine load keeps 0xFF in report[2].
		session.readElv(reply("NO DATA\r\r>"));
		session.readEct(reply("0105\r41057B\r\r>")); // echo before the reply
		// The value 0x0FA0 lands in the last two sensor bytes, which are offsets 30 and 31 when
		// the report holds no frames.
		session.readCtt1(reply("413C0FA0\r\r>"));
		byte[] report = report();
		assertEquals(2 + 30, report.length);
		assertEquals("no frames", 0, report[1]);
		assertEquals("engine load missed", (byte) 0xFF, report[2]);
		assertEquals("coolant", 0x7B, report[3]);
		assertArrayEquals("catalyst temperature, high byte first", new byte[]{0x0F, (byte) 0xA0}, Arrays.copyOfRange(report, 30, 32));
	}

	@Test
	public void rpmSpeedAirFlowAndThrottleQueueInSixByteFramesOnceThrottleOpensTheGate() throws Exception {
		session.readRpm(reply("410C0C80\r\r>")); // before the first throttle reply: not queued
		session.readTpn(reply("411180\r\r>")); // opens the queue
		session.readRpm(reply("410C1AF8\r\r>"));
		session.readVss(reply("410D3C\r\r>"));
		session.readMaf(reply("411001F4\r\r>"));
		session.readTpn(reply("411166\r\r>"));
		session.readRpm(reply("410C0C80\r\r>")); // a part frame waits for the next report
		byte[] report = report();
		assertEquals(1, report[1]);
		// The frame packs rpm in two bytes, speed in one, air flow in two and throttle in one. Its
		// throttle is 0x66 from the reply that closed the round, not the 0x80 that opened the
		// gate.
		assertArrayEquals(new byte[]{0x1A, (byte) 0xF8, 0x3C, 0x01, (byte) 0xF4, 0x66}, Arrays.copyOfRange(report, 2, 8));
		assertEquals(2 + 6 + 30, report.length);
	}

	@Test
	public void aRoundCutByAReportIsSentWholeWithTheNextAndQueueingGoesOnReportAfterReport() throws Exception {
		session.readTpn(reply("411180\r\r>")); // opens the queue
		session.readRpm(reply("410C1AF8\r\r>"));
		session.readVss(reply("410D3C\r\r>"));
		// Rpm and speed alone give no frame, yet the next report still carries them together with
		// air flow and throttle.
		assertEquals("half a round is no frame", 0, report()[1]);
		session.readMaf(reply("411001F4\r\r>"));
		session.readTpn(reply("411166\r\r>"));
		byte[] report = report();
		assertEquals(1, report[1]);
		assertArrayEquals(new byte[]{0x1A, (byte) 0xF8, 0x3C, 0x01, (byte) 0xF4, 0x66}, Arrays.copyOfRange(report, 2, 8));
		// a report every round, 40 rounds (160 queued readings): each round is still a frame
		for (int round = 0; round < 40; round++) {
			// Runs 40 rounds of four readings with a report after each. Every report holds exactly
			// one frame, so the gate stays open after a report and the queue does not build up
			// across 160 readings.
			session.readRpm(reply("410C1AF8\r\r>"));
			session.readVss(reply("410D3C\r\r>"));
			session.readMaf(reply("411001F4\r\r>"));
			session.readTpn(reply("411166\r\r>"));
			assertEquals("round " + round, 1, report()[1]);
		}
	}
}
