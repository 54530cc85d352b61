/*
 * Launches the store app's detail page for the current package; channel is only logged.
 */
package com.torlavio.sdk;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.torlavio.sdk.log.Log;

/**
 * Opens this app's page in the device's app store.
 */
public class AppMarketUtils {
    public static void gotoMarket(Context context, String channel) {
        Log.d("MARSDK", "gotoMarket channel " + channel);
        // The market URI carries this package's name; NEW_TASK lets the intent start even when
        // context is not an activity.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e("MARSDK", "gotoMarket: no app store " + e);
        }
    }
}
