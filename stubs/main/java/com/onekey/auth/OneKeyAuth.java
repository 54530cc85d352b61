/*
 * Stand-in for the carrier's one-key sign-in service (a sign-in service that can't be had here):
 * the login token stands for this device's number, so it is made on the first sign-in and handed
 * out again at each later one; the account server takes it.
 */
package com.onekey.auth;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class OneKeyAuth {

    public static String getLoginToken(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("onekey_auth", Context.MODE_PRIVATE);
        if (!prefs.contains("token")) {
            prefs.edit().putString("token", "onekey-" + UUID.randomUUID()).apply();
        }
        return prefs.getString("token", null);
    }
}
