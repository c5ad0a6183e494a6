/*
 * Pairs a listener and its looper with a ListenerKey made from the listener and a type string,
 * which identifies it for unregistering. payload starts as the listener, and holder and registry
 * start null.
 */
package unnamed;

import android.os.Looper;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.api.internal.ListenerHolders;

/**
 * Holds a registered listener with its key; active stays true until the listener is released.
 * holder keeps the pending unregister key and registry the API that unregisters it.
 */
public final class EventSink {
    public final Looper looper;
    public final ListenerHolder.ListenerKey key;
    public Object payload;
    public Object holder;
    public Object registry;
    public boolean active = true;

    public EventSink(Looper looper, Object listener, String type) {
        this.looper = looper;
        this.payload = listener;
        this.key = ListenerHolders.createListenerKey(listener, type);
    }
}
