/*
 * The call dialog's slider callbacks: hide() acts on the Linphone core's calls according to the
 * mode fixed at construction.
 */
package unnamed;

import org.linphone.core.Call;
import org.linphone.core.CallParams;
import org.linphone.core.Core;

import com.lanrovo.driver.service.LinphoneService;

/**
 * The sliders of the call dialog: mode 0 (top) answers the call, mode 1 (bottom) hangs up.
 */
public final class SlideUnlockListener implements ViewCallback {
    public final ShowCallDialogTask task;
    public final byte mode;

    public SlideUnlockListener(ShowCallDialogTask task, byte mode) {
        this.task = task;
        this.mode = mode;
    }

    @Override
    public final void hide() {
        Core core = LinphoneService.getCore();
        // With no core or no calls left, the dialog is closed through CallEndTask, whichever
        // slider moved.
        if (core == null || core.getCallsNb() == 0) {
            new CallEndTask(this.task.activity, (byte) 0).run();
            return;
        }
        Call call = core.getCurrentCall();
        if (this.mode == 0) {
            if (call != null) {
                CallParams params = core.createCallParams(call);
                // Video is switched off in parameters derived from the call itself, so the call is
                // answered audio only.
                params.setVideoEnabled(false);
                call.acceptWithParams(params);
            }
            return;
        }
        if (call == null) {
            // When no call is current, the first call in the list is hung up instead; the count
            // check above keeps that array non-empty.
            call = core.getCalls()[0];
        }
        call.terminate();
    }
}
