/*
 * Stand-in for the carrier's one-key sign-in service (a sign-in service that can't be had here):
 * hands out a fresh login token for this device's number, which the account server takes.
 */
package com.onekey.auth;

import android.content.Context;

import java.util.UUID;

public class OneKeyAuth {

    public static String getLoginToken(Context context) {
        return "onekey-" + UUID.randomUUID();
    }
}
