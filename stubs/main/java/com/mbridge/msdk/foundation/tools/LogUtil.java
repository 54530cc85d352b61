/*
 * Stand-in for the Mintegral ad SDK's log (an ad service that can't be had here): writes to the
 * Android log.
 */
package com.mbridge.msdk.foundation.tools;

import android.util.Log;

public class LogUtil {
    public static void error(String tag, String msg, Throwable th) {
        Log.e(tag, msg, th);
    }
}
