/* Stand-in for the TapTap sign-in SDK (a sign-in service): a sign-in error. */
package com.tapsdk.bootstrap.exceptions;

public class TapError extends Exception {

    public TapError(String message) {
        super(message);
    }

    public String toJSON() {
        return "{\"message\":\"" + getMessage() + "\"}";
    }
}
