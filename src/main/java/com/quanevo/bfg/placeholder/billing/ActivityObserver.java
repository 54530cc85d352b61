/*
 * Base class with an empty body for every lifecycle hook, so a subclass overrides only the calls
 * it needs; Billing and NotificationsScheduler extend it and are driven through
 * ActivityObservable.
 */
package com.quanevo.bfg.placeholder.billing;

import android.content.Intent;

/**
 * Activity lifecycle hooks handed on by ActivityObservable; each does nothing unless overridden.
 */
public abstract class ActivityObserver {
    public void onCreate() {
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onBackPressed() {
    }
}
