// Stand-in for the native SIP engine's address type (com.beltanex.core), written from the SDK's callers.
package com.beltanex.core;

import android.text.TextUtils;

/**
 * A SIP address "sip:user@domain[:port]" with an optional display name.
 */
public class FYSipAddress {
    private String displayName;
    private final String userName;
    private final String domain;

    FYSipAddress(String userName, String domain) {
        this.userName = userName;
        this.domain = domain;
    }

    /**
     * Parses "[\"name\"] [<]sip:user@domain[:port][;params][>]"; returns null when no user or
     * domain can be read.
     */
    static FYSipAddress parse(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        String uri = text.trim();
        String name = null;
        int lt = uri.indexOf('<');
        if (lt >= 0 && uri.endsWith(">")) {
            name = uri.substring(0, lt).trim().replace("\"", "");
            uri = uri.substring(lt + 1, uri.length() - 1);
        }
        if (uri.startsWith("sip:")) {
            uri = uri.substring(4);
        } else if (uri.startsWith("sips:")) {
            uri = uri.substring(5);
        }
        int semi = uri.indexOf(';');
        if (semi >= 0) {
            uri = uri.substring(0, semi);
        }
        int at = uri.indexOf('@');
        if (at <= 0 || at == uri.length() - 1) {
            return null;
        }
        FYSipAddress address = new FYSipAddress(uri.substring(0, at), uri.substring(at + 1));
        if (!TextUtils.isEmpty(name)) {
            address.displayName = name;
        }
        return address;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getUserName() {
        return userName;
    }

    public String getDomain() {
        return domain;
    }

    public String asStringUriOnly() {
        return "sip:" + userName + "@" + domain;
    }

    public String asString() {
        if (TextUtils.isEmpty(displayName)) {
            return asStringUriOnly();
        }
        return "\"" + displayName + "\" <" + asStringUriOnly() + ">";
    }

    @Override
    public String toString() {
        return asString();
    }
}
