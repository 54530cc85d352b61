/*
 * Kept so the activity can create it and forward permission results to it; the constructor and the
 * callback both return at once.
 */
package com.quanevo.bfg.placeholder;

import android.app.Activity;

/**
 * Receives the activity's permission results. The game requests no permission, so there is
 * nothing to act on.
 */
public class Permission {
    public Permission(Activity activity) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
