package unnamed;

import android.app.Activity;
import android.os.Bundle;

import androidx.lifecycle.EmptyActivityLifecycleCallbacks;

public final class ActivityInitCallbacks extends EmptyActivityLifecycleCallbacks {
	@Override
	public void onActivityCreated(Activity activity, Bundle bundle) {
		// A null activity throws here, before injection.
		activity.getClass();
		int marker = ReportHooks.initMarker;
		ReportInjector.injectInto(activity);
	}
}
