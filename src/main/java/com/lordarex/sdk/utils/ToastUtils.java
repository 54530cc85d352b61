/*
 * Shows toasts on EPSDK's kept activity, so init must have run; callers here use it from
 * main-thread callbacks.
 */
package com.lordarex.sdk.utils;

import android.widget.Toast;

import com.lordarex.sdk.EPSDK;

public class ToastUtils {

    public static void showLong(String msg) {
        Toast.makeText(EPSDK.getInstance().getActivity(), msg, Toast.LENGTH_LONG).show();
    }

    public static void showShort(String msg) {
        Toast.makeText(EPSDK.getInstance().getActivity(), msg, Toast.LENGTH_SHORT).show();
    }
}
