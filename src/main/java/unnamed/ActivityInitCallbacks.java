package unnamed;

import android.app.Activity;
import android.os.Bundle;

public final class ActivityInitCallbacks extends EmptyActivityCallbacks {
	@Override
	public void onActivityCreated(Activity activity, Bundle bundle) {
		// A null activity throws here, before injection.
		activity.getClass();
		int marker = ReportHooks.initMarker;
		ReportInjector.injectInto(activity);
	}
}
