/*
 * Wraps the start or stop of the scanner's LE scan in a Runnable, so the call can be posted to a
 * thread or handler.
 */
package unnamed;

/**
 * Starts (mode 0) or stops (any other mode) the LE scan of a BleScanner with its leScanCallback.
 */
public final class ScanTask implements Runnable {
    public final byte mode;
    public final BleScanner scanner;

    public ScanTask(BleScanner scanner, byte mode) {
        this.mode = mode;
        this.scanner = scanner;
    }

    @Override
    public final void run() {
        BleScanner scanner = this.scanner;
        switch (this.mode) {
            // Both branches pass the same leScanCallback, so a stop ends the scan that mode 0
            // started.
            case 0:
                scanner.mBluetoothAdapter.startScan(scanner.leScanCallback);
                break;
            default:
                scanner.mBluetoothAdapter.stopScan(scanner.leScanCallback);
                break;
        }
    }
}
