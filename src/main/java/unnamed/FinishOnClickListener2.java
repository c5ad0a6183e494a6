/*
 * Dialog button listener that finishes the scan controller's activity, ignoring which dialog and
 * button index fired the click.
 */
package unnamed;

import android.content.DialogInterface;

public final class FinishOnClickListener2 implements DialogInterface.OnClickListener {

    public final ScanCaptureController host;

    public FinishOnClickListener2(ScanCaptureController host) {
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int arg1) {
        host.activity.finish();
    }

}
