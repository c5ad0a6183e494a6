// Stand-in for the Linphone SDK's Core (org.linphone.core), the SIP and audio engine: keeps accounts, registration and call state and tells the listeners from iterate(); no network, no audio.
package org.linphone.core;

import java.util.ArrayDeque;
import java.util.ArrayList;

public class Core {
    private final ArrayList<CoreListenerStub> listeners = new ArrayList<>();
    private final ArrayList<ProxyConfig> proxyConfigs = new ArrayList<>();
    private final ArrayList<AuthInfo> authInfos = new ArrayList<>();
    private final ArrayList<Call> calls = new ArrayList<>();
    // state changes waiting for iterate(), in the order they happen
    private final ArrayDeque<Runnable> pending = new ArrayDeque<>();
    private ProxyConfig defaultProxyConfig;
    private Call currentCall;
    private boolean started;
    private float playbackGainDb;

    Core() {
    }

    public void addListener(CoreListenerStub listener) {
        listeners.add(listener);
    }

    public void removeListener(CoreListenerStub listener) {
        listeners.remove(listener);
    }

    /**
     * Starts the core: accounts added before now begin to register.
     */
    public void start() {
        if (started) {
            return;
        }
        started = true;
        for (ProxyConfig config : proxyConfigs) {
            register(config);
        }
    }

    /**
     * Stops the core: calls are dropped and accounts unregistered without telling the listeners.
     */
    public void stop() {
        started = false;
        pending.clear();
        for (Call call : calls) {
            call.state = Call.State.Released;
        }
        calls.clear();
        currentCall = null;
        for (ProxyConfig config : proxyConfigs) {
            config.state = RegistrationState.Cleared;
        }
    }

    /**
     * Runs the state changes due by now; those they cause wait for the next call.
     */
    public void iterate() {
        if (!started) {
            return;
        }
        for (int due = pending.size(); due > 0 && !pending.isEmpty(); due--) {
            pending.poll().run();
        }
    }

    public ProxyConfig createProxyConfig() {
        return new ProxyConfig();
    }

    public void addProxyConfig(ProxyConfig config) {
        if (proxyConfigs.contains(config)) {
            return;
        }
        proxyConfigs.add(config);
        if (started) {
            register(config);
        }
    }

    public void setDefaultProxyConfig(ProxyConfig config) {
        defaultProxyConfig = config;
    }

    public ProxyConfig[] getProxyConfigList() {
        return proxyConfigs.toArray(new ProxyConfig[0]);
    }

    /**
     * Removes every account; a registered one is unregistered.
     */
    public void clearProxyConfig() {
        for (ProxyConfig config : proxyConfigs) {
            if (config.state == RegistrationState.Ok || config.state == RegistrationState.Progress) {
                pending.add(() -> setRegistrationState(config, RegistrationState.Cleared, "Unregistration done"));
            }
        }
        proxyConfigs.clear();
        defaultProxyConfig = null;
    }

    public void addAuthInfo(AuthInfo info) {
        authInfos.add(info);
    }

    public void clearAllAuthInfo() {
        authInfos.clear();
    }

    // registration succeeds for an account with an identity, a server and its credentials
    private void register(ProxyConfig config) {
        if (!config.registerEnabled) {
            return;
        }
        pending.add(() -> {
            if (!proxyConfigs.contains(config)) {
                return;
            }
            setRegistrationState(config, RegistrationState.Progress, "Registration in progress");
            pending.add(() -> {
                if (!proxyConfigs.contains(config)) {
                    return;
                }
                Address identity = config.getIdentityAddress();
                // The SDK asks the server. Here an identity, a server address and an AuthInfo with
                // the matching user are enough, and the password is never checked.
                if (identity == null || identity.getUsername() == null || config.serverAddr == null || config.serverAddr.isEmpty()) {
                    setRegistrationState(config, RegistrationState.Failed, "Bad identity or server address");
                } else if (findAuthInfo(identity) == null) {
                    setRegistrationState(config, RegistrationState.Failed, "Unauthorized");
                } else {
                    setRegistrationState(config, RegistrationState.Ok, "Registration successful");
                }
            });
        });
    }

    private AuthInfo findAuthInfo(Address identity) {
        for (AuthInfo info : authInfos) {
            if (identity.getUsername().equals(info.username) && (info.domain == null || info.domain.equals(identity.getDomain()))) {
                return info;
            }
        }
        return null;
    }

    private void setRegistrationState(ProxyConfig config, RegistrationState state, String message) {
        config.state = state;
        for (CoreListenerStub listener : new ArrayList<>(listeners)) {
            listener.onRegistrationStateChanged(this, config, state, message);
        }
    }

    /**
     * "1001", "1001@host" or "sip:1001@host"; a bare user takes the default account's domain. Null
     * when no address comes of it.
     */
    public Address interpretUrl(String url) {
        if (url == null || url.trim().isEmpty()) {
            return null;
        }
        String text = url.trim();
        if (text.startsWith("sip:") || text.startsWith("sips:")) {
            return Address.parse(text);
        }
        if (text.contains("@")) {
            return Address.parse("sip:" + text);
        }
        ProxyConfig config = defaultProxyConfig;
        Address identity = config != null ? config.getIdentityAddress() : null;
        return identity != null ? Address.parse("sip:" + text + "@" + identity.getDomain()) : null;
    }

    public CallParams createCallParams(Call call) {
        return new CallParams(call != null ? call.params : null);
    }

    /**
     * Places a call. With no far end it rings there until it is terminated.
     */
    public Call inviteAddressWithParams(Address address, CallParams params) {
        if (!started || address == null) {
            return null;
        }
        Call call = new Call(this, address, params);
        calls.add(call);
        currentCall = call;
        setCallState(call, Call.State.OutgoingInit, "Starting outgoing call");
        post(call, Call.State.OutgoingProgress, "Outgoing call in progress");
        post(call, Call.State.OutgoingRinging, "Remote ringing");
        return call;
    }

    public int getCallsNb() {
        return calls.size();
    }

    public Call[] getCalls() {
        return calls.toArray(new Call[0]);
    }

    public Call getCurrentCall() {
        return currentCall;
    }

    /**
     * The gain is only stored; the SDK applies it to call audio, which this stub has none of.
     */
    public void setPlaybackGainDb(float gain) {
        playbackGainDb = gain;
    }

    // a call state change for the next iterate(); once a call is hung up only End and Released follow
    void post(Call call, Call.State state, String message) {
        pending.add(() -> {
            if (call.state == Call.State.Released || (call.ending && state != Call.State.End && state != Call.State.Released)) {
                return;
            }
            setCallState(call, state, message);
        });
    }

    private void setCallState(Call call, Call.State state, String message) {
        call.state = state;
        if (state == Call.State.Released) {
            calls.remove(call);
            if (currentCall == call) {
                currentCall = null;
            }
        }
        for (CoreListenerStub listener : new ArrayList<>(listeners)) {
            listener.onCallStateChanged(this, call, state, message);
        }
    }
}
