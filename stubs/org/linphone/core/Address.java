// Stand-in for the Linphone SDK's Address (org.linphone.core): a parsed SIP address.
package org.linphone.core;

public class Address {
    private final String username;
    private final String domain;

    Address(String username, String domain) {
        this.username = username;
        this.domain = domain;
    }

    // "sip:1001@pbx.example:5060;transport=udp" gives user 1001 and domain pbx.example
    static Address parse(String text) {
        if (text == null) {
            return null;
        }
        String rest = text.trim();
        if (rest.startsWith("<") && rest.endsWith(">")) {
            rest = rest.substring(1, rest.length() - 1);
        }
        if (rest.startsWith("sip:")) {
            rest = rest.substring(4);
        } else if (rest.startsWith("sips:")) {
            rest = rest.substring(5);
        } else {
            return null;
        }
        int params = rest.indexOf(';');
        if (params >= 0) {
            rest = rest.substring(0, params);
        }
        String user = null;
        int at = rest.lastIndexOf('@');
        if (at >= 0) {
            user = rest.substring(0, at);
            rest = rest.substring(at + 1);
        }
        // The port, and the params cut off above, are lost here, while the SDK's Address keeps
        // them (getPort, getParam).
        int port = rest.indexOf(':');
        if (port >= 0) {
            rest = rest.substring(0, port);
        }
        if (rest.isEmpty() || rest.contains(" ") || (user != null && (user.isEmpty() || user.contains(" ")))) {
            return null;
        }
        return new Address(user, rest);
    }

    public String getUsername() {
        return username;
    }

    String getDomain() {
        return domain;
    }

    @Override
    public String toString() {
        return username != null ? "sip:" + username + "@" + domain : "sip:" + domain;
    }
}
