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
     * Both modes pass the same key and value to handleFrame, so the mode byte does not change what
     * runs.
     */
    public final void run() {
        switch (this.mode) {
            case 0:
                this.target.handleFrame(this.key, this.value);
                return;
            default:
                this.target.handleFrame(this.key, this.value);
                return;
        }
    }
}
