/*
 * Runs one scan command on a MeterScanThread: mode 0 starts the BLE scan with its callback, mode 1
 * calls the thread's own stopScan, and any other mode stops the scanner directly.
 */
package unnamed;

public final class ScanControlTask implements Runnable {
    public final byte mode;
    public final MeterScanThread target;

    public ScanControlTask(MeterScanThread scanThread, byte scanMode) {
        mode = scanMode;
        target = scanThread;
    }

    @Override
    public final void run() {
        byte currentMode = mode;
        MeterScanThread scanThread = target;
        switch (currentMode) {
            case 0:
                scanThread.leScanner.startScan(scanThread.scanCallback);
                break;

            case 1:
                scanThread.stopScan();
                break;

            default:
                scanThread.leScanner.stopScan(scanThread.scanCallback);
                break;
        }
    }
}
