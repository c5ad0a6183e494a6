package unnamed;

public final class StringCallbackTask implements Runnable {
    public final byte mode;
    public final String key;
    public final String value;
    public final MeterScanThread target;

    public StringCallbackTask(MeterScanThread meterScanThread, String str, String str2, byte b) {
        this.mode = b;
        this.key = str;
        this.value = str2;
        this.target = meterScanThread;
    }

    /**
     * Retries a meter frame held back while a line was pending: mode 0 the second frame kind, any
     * other mode the first.
     */
    public final void run() {
        switch (this.mode) {
            case 0:
                this.target.handleOtherFrame(this.key, this.value);
                return;
            default:
                this.target.handleFrame(this.key, this.value);
                return;
        }
    }
}
