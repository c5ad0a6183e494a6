/*
 * Plain holder for listener register and unregister methods, a ConfigSet and a short, with no
 * behaviour.
 */
package unnamed;

import com.google.android.gms.common.api.internal.RegisterListenerMethod;
import com.google.android.gms.common.api.internal.UnregisterListenerMethod;

public final class ConnectionState {
    public RegisterListenerMethod primary;
    public short listener;
    public ConfigSet secondary;
    public UnregisterListenerMethod priority;
}
