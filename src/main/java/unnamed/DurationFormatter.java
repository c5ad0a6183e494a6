/*
 * Writes a millisecond count as a compact duration string such as "1d1h1m1s1ms", leaving out any
 * unit whose value is zero.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Locale;

public abstract class DurationFormatter {
    public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.ROOT);

    static {
        new SimpleDateFormat("MM-dd HH:mm:ss", Locale.ROOT);
    }

    public static final StringBuilder buffer = new StringBuilder(33);

    /**
     * Example: 90061001 ms gives "1d1h1m1s1ms", 3600000 gives "1h", 0 gives "0s" and -1500 gives
     * "-1s500ms".
     */
    public static void appendDuration(long j, StringBuilder sb) {
        boolean z;
        if (j == 0) {
            sb.append("0s");
            return;
        }
        sb.ensureCapacity(sb.length() + 27);
        if (j < 0) {
            sb.append("-");
            // Long.MIN_VALUE cannot be negated in a long, so it is formatted as Long.MAX_VALUE,
            // which is one less. The missing millisecond is added back after the days are removed,
            // when the remainder is small.
            if (j != Long.MIN_VALUE) {
                j = -j;
                z = false;
            } else {
                j = Long.MAX_VALUE;
                z = true;
            }
        } else {
            z = false;
        }
        if (j >= 86400000) {
            sb.append(j / 86400000);
            sb.append("d");
            j %= 86400000;
        }
        if (z) {
            j++;
        }
        if (j >= 3600000) {
            sb.append(j / 3600000);
            sb.append("h");
            j %= 3600000;
        }
        if (j >= 60000) {
            sb.append(j / 60000);
            sb.append("m");
            j %= 60000;
        }
        if (j >= 1000) {
            sb.append(j / 1000);
            sb.append("s");
            j %= 1000;
        }
        if (j > 0) {
            sb.append(j);
            sb.append("ms");
        }
    }
}
