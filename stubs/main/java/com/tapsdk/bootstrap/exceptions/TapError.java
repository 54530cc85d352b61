/* Stand-in for the TapTap sign-in SDK (a sign-in service): a sign-in error (its sign-in never fails). */
package com.tapsdk.bootstrap.exceptions;

public class TapError extends Exception {

    public String toJSON() {
        return "{\"message\":\"" + getMessage() + "\"}";
    }
}
