/* Stand-in for the TapTap sign-in SDK (a sign-in service): a login error. */
package com.taptap.sdk;

public class AccountGlobalError {

    private final String error;

    public AccountGlobalError(String error) {
        this.error = error;
    }

    public String toJsonString() {
        return "{\"error\":\"" + error + "\"}";
    }
}
