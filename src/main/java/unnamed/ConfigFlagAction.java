package unnamed;

import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class ConfigFlagAction extends ConfigAction {
    public final TaskCompletionSource settings;

    public ConfigFlagAction(TaskCompletionSource settings) {
        this.settings = settings;
    }

    @Override
    public final void apply(ConfigEvent event) {
        // A successful status completes the task with TRUE, any other fails it; reset changes
        // nothing.
        TaskUtil.setResultOrApiException(event.target, Boolean.TRUE, settings);
    }

    @Override
    public final void reset() {
    }
}
