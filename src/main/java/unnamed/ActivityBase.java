/*
 * Base activity that joins three parts. A result registry turns launches into
 * startActivityForResult and claims results in onActivityResult. A lifecycle tracker mirrors the
 * activity's lifecycle events. A descriptor is cleared when the activity is destroyed for good.
 */
package unnamed;

import android.content.Intent;

import androidx.activity.OnBackPressedDispatcher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleEventObserver;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base of the app's screens, on the served AppCompatActivity, so that the served fragments run in
 * it. It adds the activity-result registry that SipBaseActivity and TaxiPayActivity launch through,
 * and the fragment-host state that the host delegates read.
 */
public abstract class ActivityBase extends AppCompatActivity {
    /**
     * Counts upward to make each registration key unique.
     */
    public final AtomicInteger nextLocalRequestCode = new AtomicInteger();
    public final ResultRegistry resultRegistry = new ResultRegistry() {
        @Override
        public void onLaunch(int requestCode, AppUtils2 contract, Object input) {
            // A launch that names its own request code starts with it, so the screen's
            // onActivityResult gets that code once, as the platform hands the result over; the
            // screens that handle results without calling super rely on it.
            int code = input instanceof LaunchRequest ? ((LaunchRequest) input).requestCode : requestCode;
            // The contract builds the intent from this activity and the input.
            startActivityForResult(contract.createIntent(ActivityBase.this, input), code);
        }
    };
    // The fragment host's lifecycle follows the activity's.
    public final LifecycleTracker lifecycleTracker = new LifecycleTracker(this);
    public final SavedStateRegistryController stateController = new SavedStateRegistryController(this);
    public final ViewBehavior descriptor = new ViewBehavior();

    public ActivityBase() {
        // Each event is mapped by name, so Element needs a constant for every Lifecycle.Event
        // name, or valueOf throws IllegalArgumentException.
        getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> this.lifecycleTracker.dispatch(Element.valueOf(event.name())));
    }

    public final OnBackPressedDispatcher getBackDispatcher() {
        return getOnBackPressedDispatcher();
    }

    /**
     * Registers a result callback under a new key; the returned launcher starts the contract's
     * intent, and the result comes back through onActivityResult.
     */
    public final DeferredLaunch registerLauncher(ResultCallback callback, AppUtils2 contract) {
        // Keys are made in call order: the first call uses "activity_rq#0" and the next
        // "activity_rq#1".
        return this.resultRegistry.register("activity_rq#" + this.nextLocalRequestCode.getAndIncrement(), contract, callback);
    }

    /** Back handling as the activity itself does it. */
    public static void execPending(ActivityBase activity) {
        activity.onBackPressed();
    }

    public final ViewBehavior getDescriptor() {
        return this.descriptor;
    }

    /** Marks the fragment host stopped before the state is saved. */
    public final void saveInstanceState() {
        // Sends ON_STOP to the tracker directly, apart from the lifecycle observer.
        this.lifecycleTracker.dispatch(Element.ON_STOP);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes the registry does not claim fall through to the platform's handling.
        if (!this.resultRegistry.dispatchResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A destroy for a configuration change keeps the descriptor; only a final destroy clears
        // it.
        if (!isChangingConfigurations()) {
            this.descriptor.clear();
        }
    }
}
