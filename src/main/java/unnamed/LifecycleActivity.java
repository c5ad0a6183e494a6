/*
 * Base Activity that owns a LifecycleTracker and injects ReportFragment in onCreate. Key events
 * first go through KeyEventDispatcher.dispatchBeforeHierarchy. Plain key events are then handed to
 * AnimatorListenerAdapter2 with this activity as the KeyEventHandler, whose onKeyEvent reaches the
 * platform's default dispatch. Before state is saved, the lifecycle is moved back to CREATED.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.core.view.KeyEventDispatcher;
import androidx.lifecycle.ReportFragment;

public abstract class LifecycleActivity extends Activity implements LifecycleHolder, KeyEventHandler {
    public final LifecycleTracker lifecycleRegistry = new LifecycleTracker(this);

    @Override
    public final boolean onKeyEvent(KeyEvent e) {
        e.getClass();
        // Calls super directly, so the platform dispatch runs without re-entering the overriding
        // dispatchKeyEvent below.
        return super.dispatchKeyEvent(e);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        keyEvent.getClass();
        View decorView = getWindow().getDecorView();
        decorView.getClass();
        if (KeyEventDispatcher.dispatchBeforeHierarchy(decorView, keyEvent)) {
            return true;
        }
        // The activity is passed twice, as the Activity and as the KeyEventHandler whose
        // onKeyEvent leads back to super.dispatchKeyEvent.
        return AnimatorListenerAdapter2.dispatchKeyEvent(this, decorView, this, keyEvent);
    }

    @Override
    public final boolean dispatchKeyShortcutEvent(KeyEvent keyEvent) {
        keyEvent.getClass();
        View decorView = getWindow().getDecorView();
        decorView.getClass();
        if (KeyEventDispatcher.dispatchBeforeHierarchy(decorView, keyEvent)) {
            return true;
        }
        return super.dispatchKeyShortcutEvent(keyEvent);
    }

    public void finishScreen() {
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ReportFragment.injectIfNeededIn(this);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        bundle.getClass();
        this.lifecycleRegistry.checkThread("setCurrentState");
        // The state moves to CREATED before super saves, so the saved instance state is recorded
        // with the lifecycle no longer past CREATED.
        this.lifecycleRegistry.setState(SortKey.CREATED);
        super.onSaveInstanceState(bundle);
    }
}
