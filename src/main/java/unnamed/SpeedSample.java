/*
 * Speed in metres per second is distance * 1000 / elapsedMillis.
 */
package unnamed;

/**
 * One FareMeter interval: metres moved between two GPS fixes and the milliseconds between them.
 */
public final class SpeedSample {
    public double distance;
    public long elapsedMillis;
}
