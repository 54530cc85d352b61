/* Stand-in for the TapTap sign-in SDK (a sign-in service): a login error (its login never fails). */
package com.taptap.sdk;

public class AccountGlobalError {

    public String toJsonString() {
        return "{}";
    }
}
