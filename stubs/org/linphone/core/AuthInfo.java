// Stand-in for the Linphone SDK's AuthInfo (org.linphone.core): the credentials of one SIP account.
package org.linphone.core;

public class AuthInfo {
    final String username;
    final String password;
    final String domain;

    AuthInfo(String username, String password, String domain) {
        this.username = username;
        this.password = password;
        // a domain given with its port ("host:5060") is the host's, as the SIP engine takes it
        this.domain = domain == null ? null : domain.replaceFirst(":\\d+$", "");
    }
}
