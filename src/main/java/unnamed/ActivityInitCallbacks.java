/*
 * As each activity is created, null-checks it and injects androidx's ReportFragment so that its
 * lifecycle events get reported.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

import androidx.lifecycle.EmptyActivityLifecycleCallbacks;
import androidx.lifecycle.ReportFragment;

public final class ActivityInitCallbacks extends EmptyActivityLifecycleCallbacks {
	@Override
	public void onActivityCreated(Activity activity, Bundle bundle) {
		activity.getClass();
		ReportFragment.injectIfNeededIn(activity);
	}
}
