package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds an enabled flag and notifies its callback whenever the flag is set.
 */
public abstract class ChangeNotifier {

    public final CopyOnWriteArrayList listeners;

    public BackHandler callback;
    public boolean enabled;

    public ChangeNotifier(boolean isEnabled) {
        enabled = isEnabled;
        listeners = new CopyOnWriteArrayList();
    }

    public abstract void notifyChanged();

    /**
     * The callback is notified even when the value is unchanged. With no callback set, only the
     * flag changes.
     */
    public final void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
        if (callback != null) {
            callback.notifyChanged();
        }
    }
}
