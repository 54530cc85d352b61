/*
 * Writes info, debug and error lines to the Android log under one fixed tag, so a single filter
 * catches them all.
 */
package com.lordarex.sdk.utils.log;

public class Log {

    private static final String TAG = "EPSDK";

    public static void i(String msg) {
        android.util.Log.i(TAG, msg);
    }

    public static void d(String msg) {
        android.util.Log.d(TAG, msg);
    }

    public static void e(String msg) {
        android.util.Log.e(TAG, msg);
    }
}
