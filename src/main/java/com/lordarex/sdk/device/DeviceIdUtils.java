/*
 * Gives ANDROID_ID when the platform returns a non-empty one; otherwise a random UUID made on the
 * first call and saved in the "ep_sdk_device" preferences, so later calls return the same value.
 * It reads through EPSDK's activity, so init must have run.
 */
package com.lordarex.sdk.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import com.lordarex.sdk.EPSDK;

import java.util.UUID;

/** A stable id for this device: ANDROID_ID, else a UUID stored on first use. */
public class DeviceIdUtils {

    public static String getDeviceId() {
        Context context = EPSDK.getInstance().getActivity();
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences prefs = context.getSharedPreferences("ep_sdk_device", Context.MODE_PRIVATE);
        id = prefs.getString("deviceId", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("deviceId", id).apply();
        }
        return id;
    }
}
