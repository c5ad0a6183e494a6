// Stand-in for the Linphone SDK's Factory (org.linphone.core): makes the stand-in core, credentials and addresses.
package org.linphone.core;

import android.content.Context;

public class Factory {
    private static final Factory INSTANCE = new Factory();

    public static Factory instance() {
        return INSTANCE;
    }

    /**
     * Ignores both config paths and the context, which the SDK's core takes its settings from.
     */
    public Core createCore(String configPath, String factoryConfigPath, Context context) {
        return new Core();
    }

    public AuthInfo createAuthInfo(String username, String userid, String passwd, String ha1, String realm, String domain, String algorithm) {
        return new AuthInfo(username, passwd, domain);
    }

    /**
     * Parses "sip:user@host[:port][;params]"; null when the text is no SIP address.
     */
    public Address createAddress(String address) {
        return Address.parse(address);
    }
}
