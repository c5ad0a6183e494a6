/*
 * Both fields start as empty strings, not null, and are mutable.
 */
package unnamed;

/**
 * A Bluetooth device found by discovery: its address and its bond state text (已配對, 未配對, 未知).
 */
public final class DeviceEntry {
    public String label = "";
    public String address = "";
}
