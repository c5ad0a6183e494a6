// Stand-in for the Linphone SDK's ProxyConfig (org.linphone.core): one SIP account's identity, server and registration state.
package org.linphone.core;

public class ProxyConfig {
    private Address identityAddress;
    String serverAddr;
    boolean registerEnabled;
    RegistrationState state = RegistrationState.None;

    ProxyConfig() {
    }

    public void setIdentityAddress(Address identityAddress) {
        this.identityAddress = identityAddress;
    }

    public Address getIdentityAddress() {
        return identityAddress;
    }

    public void setServerAddr(String serverAddr) {
        this.serverAddr = serverAddr;
    }

    public void enableRegister(boolean enable) {
        this.registerEnabled = enable;
    }
}
