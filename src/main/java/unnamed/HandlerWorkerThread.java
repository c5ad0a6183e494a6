/*
 * A named HandlerThread that also holds a BarcodeScannerView in a public field.
 */
package unnamed;

import android.os.HandlerThread;

import me.dm7.barcodescanner.core.BarcodeScannerView;

public final class HandlerWorkerThread extends HandlerThread {
    public BarcodeScannerView handler;

    public HandlerWorkerThread(String str) {
        super(str);
    }
}
