/*
 * Process-wide holder shared by MARPlatform and the game. init stores the activity and the
 * IMARSDKListener, and runOnMainThread moves work onto the UI thread. onLoginResult, onPayResult
 * and onRedeemResult log each result and pass it on to the listener. The lifecycle methods accept
 * the game's forwarded calls and do nothing. getContext and getCurrChannel depend on init having
 * run first.
 */
package com.torlavio.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.lordarex.sdk.device.DeviceIdUtils;
import com.lordarex.sdk.utils.Utils;
import com.torlavio.sdk.log.Log;

/**
 * Holds the game's activity and the listener given at MARPlatform.init, and hands the account
 * SDK's results to that listener. The channel comes from the shipped assets/marsdk_config.json.
 */
public class MARSDK {
    private static final String TAG = "MARSDK";
    private static final String CONFIG_FILE = "marsdk_config.json";
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static MARSDK instance;

    /**
     * Bound to the main looper when the singleton is built, so posting through it works from any
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Activity context;
    private IMARSDKListener listener;

    public static MARSDK getInstance() {
        if (instance == null) {
            instance = new MARSDK();
        }
        return instance;
    }

    /**
     * A second call replaces both the activity and the listener; every result after that goes only
     * to the new listener.
     */
    public void init(Activity context, IMARSDKListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public Activity getContext() {
        return context;
    }

    /** Runs at once on the main thread, else posts to it. */
    public void runOnMainThread(Runnable runnable) {
        // Comparing loopers tells whether the caller is on the main thread. There the runnable
        // finishes before this returns; on any other thread it runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /** The "channel" of the shipped settings; 0 when they can't be read. */
    public int getCurrChannel() {
        try {
            // Any exception while reading the asset or its channel key lands in the catch below
            // and yields 0.
            return Utils.readJsonAsset(context, CONFIG_FILE).getInt("channel");
        } catch (Exception e) {
            Log.e(TAG, "getCurrChannel: " + e);
            return 0;
        }
    }

    public String getDeviceID() {
        return DeviceIdUtils.getDeviceId();
    }

    // The lifecycle calls the game forwards; no part of this SDK needs them.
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

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onLoginResult(boolean success, String data) {
        Log.d(TAG, "onLoginResult " + success + " " + data);
        // With no listener set, the result is only logged and then dropped.
        if (listener != null) {
            listener.onLoginResult(success, data);
        }
    }

    public void onPayResult(int code, String msg) {
        Log.d(TAG, "onPayResult " + code + " " + msg);
        if (listener != null) {
            listener.onPayResult(code, msg);
        }
    }

    public void onRedeemResult(String msg) {
        Log.d(TAG, "onRedeemResult " + msg);
        if (listener != null) {
            listener.onRedeemResult(msg);
        }
    }
}
