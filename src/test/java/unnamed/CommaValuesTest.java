/*
 * Checks that CommaValues turns "3,05,10,15" into value 3.0 and eight fields, dropping leading
 * zeros and filling missing slots with empty strings.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** A distance level of the dispatch offer: the distance, then the minute choices shown as buttons. */
public class CommaValuesTest {

	@Test
	public void distanceLevelGivesDistanceAndMinuteChoices() {
		CommaValues level = new CommaValues("3,05,10,15");
		assertEquals(3.0, level.value, 0);
		assertArrayEquals(new String[]{"5", "10", "15", "", "", "", "", ""}, level.fields);
	}
}
