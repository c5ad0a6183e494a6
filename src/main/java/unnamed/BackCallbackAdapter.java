/*
 * Runs a back-invocation callback on one of several targets, choosing the call from the type byte
 * fixed at construction. The target is cast on each back event, so a target whose class does not
 * fit its type throws ClassCastException only then.
 */
package unnamed;

import android.window.OnBackInvokedCallback;

public final class BackCallbackAdapter implements OnBackInvokedCallback {
    public final byte type;
    public final Object target;

    public BackCallbackAdapter(Object target, byte type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onBackInvoked() {
        byte type = this.type;
        Object target = this.target;

        switch (type) {
            case 0:
                ((AnimatedPopup) target).handleBack();
                return;
            case 1:
                ((java.lang.Runnable) target).run();
                return;
            case 2:
                ((BackHandler) target).invoke();
                return;
            // Any type other than 0 to 2 runs the target as a Runnable too.
            default:
                ((Runnable) target).run();
        }
    }
}
