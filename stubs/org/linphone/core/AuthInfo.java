// Stand-in for the Linphone SDK's AuthInfo (org.linphone.core): the credentials of one SIP account.
package org.linphone.core;

public class AuthInfo {
    final String username;
    final String password;
    final String domain;

    AuthInfo(String username, String password, String domain) {
        this.username = username;
        this.password = password;
        this.domain = domain;
    }
}
