/*
 * Checks the try order that ServiceThread.getCandidates builds from the four IPPORT slots in the
 * "TaxiValues" preferences. The ConnectSequence string in "TaxiKing" picks slots by its digits.
 * Without it, the last digit of IMEI picks the first slot and the other slots follow in turn. An
 * empty slot keeps its place in the order as null.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The order in which the dispatch service tries the four IPPORT slots. */
@RunWith(RobolectricTestRunner.class)
public class ServiceThreadTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final SharedPreferences king = context.getSharedPreferences("TaxiKing", 0);

	@Before
	public void setUp() {
		// slot n is 127.0.0.1:1000n; slot 3 is left empty
		context.getSharedPreferences("TaxiValues", 0).edit().putString("IPPORT", "12700000000110001")
				.putString("IPPORT2", "12700000000110002").putString("IPPORT4", "12700000000110004").commit();
	}

	private List<Integer> order() {
		List<Integer> ports = new ArrayList<>();
		// A new ServiceThread is made on every call, so each order reflects the preferences just
		// committed; a port maps back to its slot number and an empty slot stays null.
		for (InetSocketAddress slot : new ServiceThread(context, null).getCandidates()) {
			ports.add(slot == null ? null : slot.getPort() - 10000);
		}
		return ports;
	}

	@Test
	public void connectSequenceDigitsPickTheSlots() {
		// There is no IPPORT3, so slot 3's place in the order is null.
		king.edit().putString("ConnectSequence", "4213").commit();
		assertEquals(java.util.Arrays.asList(4, 2, 1, null), order());
		// digits outside 1-4 and other characters are skipped, repeats kept
		king.edit().putString("ConnectSequence", "2,052").commit();
		// From "2,052" only the two 2s count, and the list stays two entries long instead of
		// filling up to four slots.
		assertEquals(java.util.Arrays.asList(2, 2), order());
	}

	@Test
	public void withoutSequenceTheLoginIdsLastDigitPicksTheFirstSlot() {
		// A last digit of 7 starts at slot 3 (empty, so null), 8 starts at slot 4 and 1 starts at
		// slot 1, and each order wraps on through 1 to 4.
		king.edit().putString("IMEI", "0912345677").commit();
		assertEquals(java.util.Arrays.asList(null, 4, 1, 2), order());
		king.edit().putString("IMEI", "0912345678").commit();
		assertEquals(java.util.Arrays.asList(4, 1, 2, null), order());
		king.edit().putString("IMEI", "0912345681").commit();
		assertEquals(java.util.Arrays.asList(1, 2, null, 4), order());
	}
}
