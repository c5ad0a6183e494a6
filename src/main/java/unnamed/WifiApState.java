/*
 * Five Wi-Fi hotspot states: disabling, disabled, enabling, enabled and failed.
 */
package unnamed;

public enum WifiApState {
    WIFI_AP_STATE_DISABLING,
    WIFI_AP_STATE_DISABLED,
    WIFI_AP_STATE_ENABLING,
    WIFI_AP_STATE_ENABLED,
    WIFI_AP_STATE_FAILED;

    private WifiApState() {
    }
}
