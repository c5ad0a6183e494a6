/*
 * Immutable holder: the Status is fixed at construction, with no null check.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

/**
 * Result of a fused-location call: its status.
 */
public final class ConfigEvent {
    public final Status target;

    public ConfigEvent(Status target) {
        this.target = target;
    }
}
