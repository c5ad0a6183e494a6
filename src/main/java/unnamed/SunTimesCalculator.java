/*
 * Evaluates the standard sunrise equation for a latitude, a longitude and an epoch-millisecond
 * time, and leaves the results in public fields instead of returning them. Each call overwrites
 * sunrise, sunset and isNight, so read them right after the call. The static instance field can
 * hold one calculator for shared use.
 */
package unnamed;

/**
 * Calculates sunrise and sunset times for a given location and date.
 */
public final class SunTimesCalculator {

    public static SunTimesCalculator instance;

    public long sunrise;

    public long sunset;

    public boolean isNight;

    public final void computeSunriseSunset(double latitude, double longitude, long time) {
        // Days since the reference instant 946728000000 ms. A time equal to that constant gives 0,
        // and a time one day later gives 1.0.
        final float mJulianDate = (time - 946728000000L) / 86400000f;

        final float g = (0.01720197f * mJulianDate) + 6.24006f;

        final double e = g + 0.03341960161924362f * Math.sin(g) + 0.00034906598739326f * Math.sin(2 * g)
                        + 5.236000106378924E-6f * Math.sin(3 * g);

        final double lambda = e + 1.796593063 + Math.PI;

        final double arcLongitude = -longitude / 360.0;

        // Rounds to the nearest whole day, shifted by the longitude fraction, to find that day's
        // transit before the corrections below are added.
        final double jStar = Math.round(mJulianDate - 0.0009f - arcLongitude) + 0.0009f + arcLongitude;

        final double jTrans = jStar + (0.0053d * Math.sin(g)) + (-0.0069d * Math.sin(2 * lambda));

        final double declination = Math.asin(Math.sin(lambda) * Math.sin(0.4092797040939331)); // 0.4092797040939331
                                                                                               // radians
                                                                                               // = 23.44
                                                                                               // deg

        final double latRad = latitude * 0.01745329238474369;

        // Cosine of the Sun's hour angle

        double cosOmega = (Math.sin(-0.10471975803375244) - Math.sin(latRad) * Math.sin(declination))
                        / (Math.cos(latRad) * Math.cos(declination));

        // A cosOmega of 1 or more means the sun never reaches the threshold altitude that day, so
        // both times are -1 and it counts as night. A value of -1 or less means the sun never
        // drops below the threshold, so both times are -1 and it counts as day.
        if (cosOmega >= 1) {
            this.isNight = true;
            this.sunrise = -1;
            this.sunset = -1;
        } else if (cosOmega <= -1) {
            this.isNight = false;
            this.sunrise = -1;
            this.sunset = -1;
        } else {
            cosOmega = Math.acos(cosOmega);

            // The Sun's hour angle as a fraction of a day
            final float omega0 = (float)(cosOmega / (2 * Math.PI));

            this.sunrise = Math.round((jTrans - omega0) * 86400000) + 946728000000L;
            this.sunset = Math.round((jTrans + omega0) * 86400000) + 946728000000L;
            // The comparisons are strict, so a time exactly at sunrise or at sunset counts as
            // night.
            if (this.sunrise < time && this.sunset > time) {
                this.isNight = false;
            } else {
                this.isNight = true;
            }
        }
    }
}
