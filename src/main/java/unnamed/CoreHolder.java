/*
 * Keeps one final reference to a LinphoneService, set at construction.
 */
package unnamed;

import com.lanrovo.driver.service.LinphoneService;

/**
 * The service whose core the periodic iterate task (TaskRunnable 19) drives.
 */
public final class CoreHolder {
    public final LinphoneService service;

    public CoreHolder(LinphoneService service) {
        this.service = service;
    }
}
