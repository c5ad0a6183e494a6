/*
 * Runnable that shows one of two toasts through the worker's payment service context, picked by
 * mode.
 */
package unnamed;

import android.widget.Toast;

/**
 * Posted on the payment service's handler while its Bluetooth link cannot start: mode 0 when the
 * BLUETOOTH_CONNECT permission is missing, any other mode while Bluetooth is off.
 */
public final class BluetoothStateTask implements Runnable {
    public final byte mode;
    public final BluetoothWorker worker;

    public BluetoothStateTask(BluetoothWorker worker, byte mode) {
        this.mode = mode;
        this.worker = worker;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // The permission warning uses a long toast, because the user must act in the
                // settings.
                Toast.makeText(this.worker.paymentService, "支付顯示器：請允許藍牙連線權限", Toast.LENGTH_LONG).show();
                return;
            default:
                // The Bluetooth-off reminder uses a short toast.
                Toast.makeText(this.worker.paymentService, "支付顯示器：請開啟手機藍牙", Toast.LENGTH_SHORT).show();
        }
    }
}
