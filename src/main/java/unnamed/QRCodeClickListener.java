/*
 * Click listener for the QR scan screen. super.onClick runs first, then type 0 finishes the
 * activity and any other type starts the camera.
 */
package unnamed;

import android.view.View;

import com.lanrovo.driver.activity.QRCodeScanActivity;

public final class QRCodeClickListener extends TaggedClickListener {

    public final byte type;

    public final QRCodeScanActivity activity;

    @Override
    public final void onClick(View view) {
        // Only 0 is checked explicitly, so every nonzero type starts the camera.
        switch (this.type) {
            case 0:
                super.onClick(view);
                this.activity.finish();
                return;
            default:
                super.onClick(view);
                this.activity.startCamera();
                return;
        }
    }

    public QRCodeClickListener(QRCodeScanActivity qRCodeScanActivity, byte type) {
        this.type = type;
        this.activity = qRCodeScanActivity;
    }
}
