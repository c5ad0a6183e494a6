/*
 * Runs the TaggedClickListener click first, then, for a non-empty job id, passes a Bundle holding
 * it under "JobID" to the SipActivity's updateJobBundle.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.lanrovo.driver.activity.SipActivity;

/**
 * Mode 1, the dialog of a message for another job: closes the dialog and opens that job's chat.
 */
public final class JobOpenClickListener extends TaggedClickListener {
    public final SipActivity activity;
    public final String jobId;
    public final byte mode;

    public JobOpenClickListener(SipActivity activity, String jobId, byte mode) {
        this.activity = activity;
        this.jobId = jobId;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        super.onClick(view);
        // An empty jobId stops after the inherited click.
        if (this.jobId.isEmpty()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("JobID", this.jobId);
        this.activity.updateJobBundle(bundle);
    }
}
