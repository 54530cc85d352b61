/*
 * Pass-through to android.util.Log in which the caller chooses the tag; the SDK classes pass
 * MARSDK.
 */
package com.torlavio.sdk.log;

/**
 * The platform SDK's log, written to the Android log under the given tag.
 */
public class Log {
    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
