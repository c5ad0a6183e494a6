/*
 * Checks how AppUtils2 parses server slots, hex downlink packets and act=...^k=v replies, each
 * with its null cases.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.os.BaseBundle;

import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The dispatch protocol's codec: server slots, the hex downlink and act=...^k=v replies. */
@RunWith(RobolectricTestRunner.class)
public class AppUtils2Test {

	@Test
	public void slotIsTwelveDigitIpAndFiveDigitPort() {
		// Twelve digits are four three-digit octets and five are the port, here 010 009 008 012
		// and 05106. Surrounding spaces are trimmed.
		InetSocketAddress address = AppUtils2.parseAddress("01000900801205106");
		assertEquals("10.9.8.12", address.getAddress().getHostAddress());
		assertEquals(5106, address.getPort());
		assertEquals(80, AppUtils2.parseAddress(" 12700000000100080 ").getPort());
		// an empty slot, a wrong length, an octet or a port out of range
		assertNull(AppUtils2.parseAddress(""));
		assertNull(AppUtils2.parseAddress("1270000000010008"));
		assertNull(AppUtils2.parseAddress("127000000001000800"));
		// 256 is not an octet, and ports 00000 and 70000 are out of range.
		assertNull(AppUtils2.parseAddress("12725600000105106"));
		assertNull(AppUtils2.parseAddress("12700000000100000"));
		assertNull(AppUtils2.parseAddress("12700000000170000"));
		assertNull(AppUtils2.parseAddress("1270000000a105106"));
	}

	@Test
	public void downlinkIsUnpaddedHexBytes() {
		// a packet as the readers cut it: up to and with " d a", maybe with the space after it
		assertEquals("act=1\r\n", AppUtils2.extractMessage("61 63 74 3d 31 d a "));
		assertEquals("#7D0\r\n", AppUtils2.decodeCommand("\r\n23  37 44 30 d a"));
		assertEquals("\u8eca\u968a\r\n", AppUtils2.extractMessage("e8 bb 8a e9 9a 8a d a"));
		// One bad hex digit or a three-digit token makes the whole packet null.
		assertNull(AppUtils2.extractMessage("61 6g d a"));
		assertNull(AppUtils2.extractMessage("616 d a"));
	}

	@Test
	public void replyKeysAreSplitAtCaretsAndTheFirstEquals() {
		// The leading % and trailing CR LF go. Keys split at the first =, so the url keeps its own
		// =; an empty value stays and a token without = is dropped.
		BaseBundle reply = AppUtils2.parseBundle("%act=getSvrIP^result=0^url=http://h/p?a=b^reason=^noise\r\n");
		assertEquals("getSvrIP", reply.getString("act"));
		assertEquals("0", reply.getString("result"));
		assertEquals("http://h/p?a=b", reply.getString("url"));
		assertEquals("", reply.getString("reason"));
		assertFalse(reply.containsKey("noise"));
		assertEquals(4, reply.size());
	}
}
