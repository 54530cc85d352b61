/*
 * Shows msg as a short toast on the current game activity.
 */
package com.quanevo.bfg.placeholder;

import android.widget.Toast;

public class Utils {
    public static void debugToast(String msg) {
        GameActivity.getGameActivity().ShowToast(msg, Toast.LENGTH_SHORT);
    }
}
