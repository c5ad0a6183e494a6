/*
 * Tracks one service binding for an AccountKey and passes connection events on to the
 * ServiceConnections in its connections map. bind builds the intent, marks the state as binding,
 * binds through the host's BindingProvider, and on success posts a delayed handler message 1 keyed
 * by the request. The connect and disconnect callbacks run under the host's connections lock. They
 * remove that message, record the binder and component, notify every stored connection and then
 * set the state.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.Message;
import android.os.StrictMode;

import com.google.android.gms.common.ConnectionResult;

import java.util.HashMap;
import java.util.concurrent.Executor;

public final class ServiceBinder implements ServiceConnection {

    public final AccountKey request;
    public final ServiceHost host;
    public final HashMap connections;

    // 1 = connected, 2 = unbound, 3 = binding
    public byte state;

    public boolean bound;

    public ComponentName componentName;

    public IBinder binder;

    public ServiceBinder(ServiceHost svcHost, AccountKey accountKey) {
        this.host = svcHost;
        this.request = accountKey;
        this.connections = new HashMap<>();
        // Starts as unbound (2) until bind runs.
        this.state = 2;
    }

    public final ConnectionResult bind(final String serviceAction, final Executor executor) {
        Intent intent = null;
        try {
            intent = IntentFactory.createIntent(this.host.context, this.request);
        } catch (final BindException bindException) {
            // If the intent cannot be built, the exception's ConnectionResult is returned and the
            // state is left unchanged.
            return bindException.result;
        }
        state = 3;
        final StrictMode.VmPolicy oldPolicy = StrictMode.getVmPolicy();
        // On API 31 and later, the VM policy is relaxed to permit unsafe intent launch during
        // binding. The finally block restores the previous policy however bind ends.
        if(Build.VERSION.SDK_INT >= 31) {
            final StrictMode.VmPolicy.Builder newPolicy = new StrictMode.VmPolicy.Builder(oldPolicy);
            StrictMode.setVmPolicy(newPolicy.permitUnsafeIntentLaunch().build());
        }
        try {
            final ServiceHost host = this.host;
            final Context context = host.context;
            final BindingProvider provider = host.provider;
            final AccountKey r = this.request;

            // The bind result is stored in bound. The delayed message stays queued for host.delay
            // unless a connect or disconnect callback removes it first.
            if (this.bound = provider.bindService(context, serviceAction, intent, (ServiceConnection) this, executor)) {
                Message message = host.handler.obtainMessage(1, r);
                host.handler.sendMessageDelayed(message, host.delay);
                return ConnectionResult.RESULT_SUCCESS;
            } else {
                // A refused bind resets the state to unbound, still calls unbind and ignores an
                // IllegalArgumentException from it, then returns result code 16.
                this.state = 2;
                try {
                    provider.unbindService(context, this);
                }
                catch (final IllegalArgumentException ignored) {
                }
                return new ConnectionResult(16, null, null);
            }
        } finally {
            StrictMode.setVmPolicy(oldPolicy);
        }
    }

    @Override
    public final void onServiceConnected(final ComponentName comp, final IBinder service) {
        final ServiceHost host = this.host;
        final ServiceBinder self = this;
        synchronized(host.connections) {
            host.handler.removeMessages(1, self.request);
            self.binder = service;
            self.componentName = comp;
            for(Object o : self.connections.values()) {
                ((ServiceConnection) o).onServiceConnected(comp, service);
            }
            // The state becomes connected only after every listener has been told.
            self.state = (byte)1;
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName comp) {
        ServiceHost host = this.host;
        final ServiceBinder self = this;
        synchronized(host.connections) {
            host.handler.removeMessages(1, self.request);
            self.binder = null;
            self.componentName = comp;
            for(Object o : self.connections.values()) {
                ((ServiceConnection) o).onServiceDisconnected(comp);
            }
            self.state = (byte)2;
        }
    }

    /**
     * A dead binding is handled exactly as a disconnect, so listeners get onServiceDisconnected
     * and the state returns to 2.
     */
    @Override
    public final void onBindingDied(ComponentName comp) {
        onServiceDisconnected(comp);
    }
}
