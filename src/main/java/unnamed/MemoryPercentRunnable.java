/*
 * Shows a toast through the owner's service: run casts owner.service to Tcpservice and passes
 * showToast a fixed Chinese label, then percent via String.valueOf, then " %".
 */
package unnamed;

import com.lanrovo.driver.service.Tcpservice;

public final class MemoryPercentRunnable implements Runnable {
    public final ServiceWorker owner;
    public final double percent;

    public MemoryPercentRunnable(ServiceWorker owner, double percent) {
        this.percent = percent;
        this.owner = owner;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ((Tcpservice) this.owner.service).showToast("可用記憶體剩餘 " + String.valueOf(this.percent) + " %");
    }
}
