/*
 * Adapts one ActivityBase to the host interfaces a fragment-style container expects. View lookup,
 * the decor-view check, the descriptor, the saved-state registry and the lifecycle are all read
 * from the host passed to the constructor. The activity, host and hostActivity fields hold that
 * same reference. The handler and DrawerController are created once per delegate.
 */
package unnamed;

import android.os.Handler;
import android.view.View;
import android.view.Window;

public final class ActivityHostDelegate extends PermissionCompat implements DescriptorProvider, LifecycleHolder, StateRegistryOwner, Releasable {
    public final ActivityBase activity;
    public final DrawerController fragmentManager;
    public final Handler handler;
    public final ActivityBase host;
    public final ActivityBase hostActivity;

    public ActivityHostDelegate(ActivityBase host) {
        super(0);
        this.host = host;
        // The no-argument Handler binds to the Looper of the thread running the constructor, and
        // throws if that thread has none.
        Handler handler = new Handler();
        this.fragmentManager = new DrawerController();
        this.activity = host;
        this.hostActivity = host;
        this.handler = handler;
    }

    @Override
    public final View findViewById(int id) {
        return this.host.findViewById(id);
    }

    @Override
    public final boolean hasDecorView() {
        Window window = this.host.getWindow();
        // peekDecorView does not create the decor view, so this answers false before the window
        // content exists instead of forcing it into being.
        return window != null && window.peekDecorView() != null;
    }

    @Override
    public final void checkTarget() {
    }

    @Override
    public final ViewBehavior getDescriptor() {
        return this.host.getDescriptor();
    }

    @Override
    public final SavedStateRegistry getSavedStateOwner() {
        return this.host.stateController.registry;
    }

    @Override
    public final LifecycleTracker getLifecycle() {
        return this.host.lifecycleTracker;
    }
}
