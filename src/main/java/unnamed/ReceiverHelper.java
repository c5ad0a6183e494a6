/*
 * Base class whose two untyped fields, host and target, change meaning with the constructor that
 * ran, so only the methods matching that role may be called; others fail with ClassCastException
 * or NullPointerException. In the receiver role target is an AnimatedPopup and host lazily holds
 * the AppBroadcastReceiver; in the alarm role they are an AlarmEntry and a CancellationSignal; the
 * menu role caches wrappers under a Context host; the BitArray role formats through a DigitHelper.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuItemWrapperICS;
import androidx.collection.SimpleArrayMap;
import androidx.core.internal.view.SupportMenuItem;
import androidx.core.os.CancellationSignal;

import com.google.zxing.FormatException;
import com.google.zxing.common.BitArray;

import java.util.HashSet;

public abstract class ReceiverHelper {

    public Object host;
    public Object target;

    // The receiver role's methods. The decoder roles keep these defaults: an empty filter, so
    // nothing is registered, no night mode (-100) and no update.
    public IntentFilter createIntentFilter() {
        return new IntentFilter();
    }

    public int getKind() {
        return -100;
    }

    public void onUpdate() {
    }

    public void unregister() {
        AppBroadcastReceiver appBroadcastReceiver = (AppBroadcastReceiver) this.host;
        if (appBroadcastReceiver != null) {
            try {
                final AnimatedPopup animatedPopup = (AnimatedPopup) target;
                // Context.unregisterReceiver throws IllegalArgumentException when the receiver is
                // not registered; swallowing it makes repeated unregister calls harmless.
                animatedPopup.context.unregisterReceiver(appBroadcastReceiver);
            } catch (IllegalArgumentException ignored) {
            }
            this.host = null;
        }
    }

    // Removes the listener; notifies the entry once none remain.
    public void detach() {
        final AlarmEntry a = (AlarmEntry) host;
        final CancellationSignal b = (CancellationSignal) target;
            final HashSet<CancellationSignal> set = a.entries;
        // Nothing fires when the signal was already gone, so a second detach does not notify the
        // entry again.
        if (set.remove(b) && set.isEmpty()) a.onAllRemoved();
    }

    @SuppressWarnings("all")
    public MenuItem wrapMenuItem(final MenuItem menuItem) {
        if (menuItem instanceof SupportMenuItem) {
            final SupportMenuItem compatItem = (SupportMenuItem) menuItem;
            SimpleArrayMap map = (SimpleArrayMap) this.target;
            // The cache is created on first use; it keys each SupportMenuItem to one
            // MenuItemWrapperICS, so the same item always yields the same wrapper.
            if (map == null) {
                map = new SimpleArrayMap(0);
                this.target = map;
            }
            MenuItem menuItem1 = (MenuItem) map.get(compatItem);
            if (menuItem1 == null) {
                menuItem1 = new MenuItemWrapperICS((Context) this.host, compatItem);
                ((SimpleArrayMap) this.target).put(compatItem, menuItem1);
            }
            return menuItem1;
        } else {
            return menuItem;
        }
    }

    public String describe() throws FormatException, PreallocatedException {
        final StringBuilder sb = new StringBuilder();
        return ((DigitHelper) target).format(sb, 5);
    }

    public void register() {
        // Because unregister nulls host, each register creates a fresh AppBroadcastReceiver; an
        // empty filter leaves the helper unregistered.
        unregister();
        final IntentFilter filter = createIntentFilter();
        if (filter.countActions() == 0) { return; }
        AppBroadcastReceiver whatToCall = (AppBroadcastReceiver) this.host;
        if (whatToCall == null) { whatToCall = new AppBroadcastReceiver(this, (byte)0); this.host = whatToCall; }
        final AnimatedPopup animatedPopup = (AnimatedPopup) target;
        animatedPopup.context.registerReceiver(whatToCall, filter);
    }


    public ReceiverHelper(BitArray encoderConfig) {
        this.host = encoderConfig;
        this.target = new DigitHelper(encoderConfig);
    }
    public ReceiverHelper(AlarmEntry a, CancellationSignal b) {
        this.host = a;
        this.target = b;
    }
    public ReceiverHelper(AnimatedPopup animatedPopup) {
        this.target = animatedPopup;
    }

    public ReceiverHelper(Context context) {
        this.host = context;
    }
}
