/*
 * Drives FareMeter.calculateFare through tariff rules that the meter reads from static Tcpservice
 * fields and from the "MyOrder" preferences, and each test sets those inputs before it builds a
 * meter. The pickup hour decides day or night fares. The first argument is the distance, and
 * lowSpeedMillis, set straight on the meter, is the idle time. Because the tariff lives in static
 * fields and shared preferences, each test's changes are undone after it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.lanrovo.driver.service.Tcpservice;

import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The fare rules of the GPS meter: flag fall, distance and idle steps, night rates, range and wait rules. */
@RunWith(RobolectricTestRunner.class)
public class FareMeterTest {

	/**
	 * The Robolectric application, so the meter and the test read and write one set of shared
	 * preferences.
	 */
	final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Runs after every test because static fields outlive a test; without it, the night price, the
	 * zero step price or the rule texts set by one test would change the fares another test
	 * expects.
	 */
	@After
	public void restoreTable() {
		Tcpservice.lastTimeCheck = null;
		Tcpservice.speedLimitB = 95.0;
		Tcpservice.speedOffsetA = 0.25;
		Tcpservice.lastDisplayText = "";
		Tcpservice.lastNoteText = "";
		// Drops ArriveTime and PickupTime so that a later meter sees no pickup wait.
		context.getSharedPreferences("MyOrder", 0).edit().clear().commit();
	}

	/** A meter started at the given hour of the pickup. */
	FareMeter meterAt(int hour, int minute) {
		// Keeps today's date and the current seconds; the tests only move the hour and minute, as
		// in 22:59 against 23:00.
		Calendar pickup = Calendar.getInstance();
		pickup.set(Calendar.HOUR_OF_DAY, hour);
		pickup.set(Calendar.MINUTE, minute);
		// The meter reads its pickup time from this static field, so the field is set before the
		// meter is made and used.
		Tcpservice.lastTimeCheck = pickup;
		return new FareMeter(context);
	}

	@Test
	public void flagFallCoversTheStartDistanceThenEachStartedStepAddsItsPrice() {
		FareMeter meter = meterAt(12, 0);
		// A fare of 95 covers a distance of 1250. 1260 already pays one step (100) and 1500 pays
		// two (105). 2000, which is 750 past the start distance, pays four (115), so a step that
		// has only started counts whole.
		assertEquals(95.0, meter.calculateFare(1250, 0).fareAmount, 0);
		assertEquals(100.0, meter.calculateFare(1260, 0).fareAmount, 0);
		assertEquals(105.0, meter.calculateFare(1500, 0).fareAmount, 0);
		assertEquals(115.0, meter.calculateFare(2000, 0).fareAmount, 0);
	}

	@Test
	public void idleTimeIsChargedInWholeTimeSteps() {
		FareMeter meter = meterAt(12, 0);
		// Idle time, unlike distance, counts only whole steps: 149 999 ms still pays the flag
		// fall, 150 000 ms adds 5 and 300 000 ms adds 10.
		meter.lowSpeedMillis = 149_999;
		assertEquals(95.0, meter.calculateFare(0, 0).fareAmount, 0);
		meter.lowSpeedMillis = 150_000;
		assertEquals(100.0, meter.calculateFare(0, 0).fareAmount, 0);
		meter.lowSpeedMillis = 300_000;
		assertEquals(105.0, meter.calculateFare(0, 0).fareAmount, 0);
	}

	@Test
	public void nightRatesApplyFromElevenAtNightUntilSix() {
		// The night fare with no distance equals this value. The fare is 95 at 22:59 and from
		// 06:00, and 120 from 23:00 through 05:59.
		Tcpservice.speedLimitB = 120.0;
		assertEquals(95.0, meterAt(22, 59).calculateFare(0, 0).fareAmount, 0);
		assertEquals(120.0, meterAt(23, 0).calculateFare(0, 0).fareAmount, 0);
		assertEquals(120.0, meterAt(5, 59).calculateFare(0, 0).fareAmount, 0);
		assertEquals(95.0, meterAt(6, 0).calculateFare(0, 0).fareAmount, 0);
	}

	@Test
	public void rangeRuleRoundsAPartIntervalUpAndStopsAtItsUpperBound() {
		Tcpservice.speedOffsetA = 0; // no per-step distance price, only the range rule
		// The added amounts fit 500-unit intervals priced 5 each between 10 000 and 20 000. 9 000
		// is below that range and adds nothing. 12 300 is 2 300 past the start, which is 4.6
		// intervals rounded up to 5, so it adds 25. 25 000 stops at 20 000, which is 20 intervals,
		// so it adds 100.
		Tcpservice.lastDisplayText = "10!20!0.5!5";
		FareMeter meter = meterAt(12, 0);
		assertEquals(95.0, meter.calculateFare(9_000, 0).fareAmount, 0);
		assertEquals(95.0 + 25, meter.calculateFare(12_300, 0).fareAmount, 0);
		assertEquals(95.0 + 100, meter.calculateFare(25_000, 0).fareAmount, 0);
	}

	@Test
	public void waitAtThePickupIsChargedByTheTimeRuleUpToItsCap() {
		// Pickup comes 700 000 ms after arrival, which is the 11 minutes 40 seconds shown in the
		// expected text.
		context.getSharedPreferences("MyOrder", 0).edit().putLong("ArriveTime", 1_000_000).putLong("PickupTime", 1_700_000).commit();
		Tcpservice.lastNoteText = "300!10!5";
		FareMeter meter = meterAt(12, 0);
		FareResult fare = meter.calculateFare(0, 0);
		// This wait pays 20, and it pays only 10 below when the rule's last field drops from 5 to
		// 1, so that field caps the charge.
		assertEquals(95.0 + 20, fare.fareAmount, 0);
		assertEquals("(包含定點等候 11分40秒 收20元)", fare.waitText);

		Tcpservice.lastNoteText = "300!10!1";
		assertEquals(95.0 + 10, meterAt(12, 0).calculateFare(0, 0).fareAmount, 0);

		// ArriveTime stays at 1 000 000, so the wait is now 300 000 ms: nothing is charged and the
		// text loses its charge part.
		context.getSharedPreferences("MyOrder", 0).edit().putLong("PickupTime", 1_300_000).commit();
		fare = meterAt(12, 0).calculateFare(0, 0);
		assertEquals(95.0, fare.fareAmount, 0);
		assertEquals("(定點等候 5分0秒)", fare.waitText);
	}
}
