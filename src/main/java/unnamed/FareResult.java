/*
 * A snapshot of one meter reading. The constructor stores idle time, distance, subtotal and speed.
 * It formats the distance to two decimals and the idle time as hours, minutes and seconds, and
 * captures the server's display code at that moment. The mutable flags and waitText are set
 * afterwards and change only how getTitle, totalAmountText and toText present the values.
 */
package unnamed;

import com.lanrovo.driver.service.Tcpservice;

/**
 * One fare reading of the GPS meter. The texts are built from the numbers when it is made; the
 * amount shows only while showMoney is set.
 */
public final class FareResult {
    public boolean finished;
    public boolean showMoney;
    public boolean showSpeed;
    public long waitMillis;
    public String waitText = "";
    /** Low-speed (idle) time in milliseconds. */
    public final long durationMillis;
    public final double distanceKm;
    public final double fareAmount;
    public final double speed;
    public final String distanceLabel;
    /** The meter display code the server set ("ShowRange"), sent back with the fare. */
    public final String flagCode;
    public final String primary;
    public final String secondary;

    public FareResult(long lowSpeedMillis, double distanceKm, double subtotal, double speed) {
        this.durationMillis = lowSpeedMillis;
        this.distanceKm = distanceKm;
        this.fareAmount = subtotal;
        this.speed = speed;
        this.showSpeed = speed > 0.0;
        this.distanceLabel = String.format("%.2f", distanceKm);
        this.flagCode = Tcpservice.obdEnabledCode;
        this.primary = "里程: " + this.distanceLabel + "公里";
        this.secondary = "怠速: " + formatDuration(lowSpeedMillis);
    }

    /** For example, 3725000 ms gives "1時2分5秒"; under a second gives "0秒". */
    public static String formatDuration(long millis) {
        long seconds = millis / 1000L;
        String text = "";
        // Hours and minutes are left out when zero, so 65000 ms gives "1分5秒", while the seconds
        // always appear.
        if (seconds / 3600L > 0) {
            text = seconds / 3600L + "時";
        }
        if (seconds / 60L % 60L > 0) {
            text = text + seconds / 60L % 60L + "分";
        }
        return text + seconds % 60L + "秒";
    }

    /** The amount as "185元", or "計程中" while the money is hidden. */
    public final String getTitle() {
        // The cast to long drops the fraction, so 185.9 shows as 185元.
        return this.showMoney ? (long) this.fareAmount + "元" : "計程中";
    }

    /** Whole km/h, so 35.6 gives "35" and 0 gives "0". */
    public final String getSpeed() {
        return String.valueOf((int) this.speed);
    }

    /** ": 185元" for the drop-off summary, or "" while the money is hidden. */
    public final String totalAmountText() {
        return this.showMoney ? ": " + (long) this.fareAmount + "元" : "";
    }

    public final String toText() {
        // Lines are joined with CRLF; waitText follows the idle line directly, with no separator
        // added.
        return getTitle() + "\r\n" + this.primary + "\r\n" + this.secondary + this.waitText;
    }
}
