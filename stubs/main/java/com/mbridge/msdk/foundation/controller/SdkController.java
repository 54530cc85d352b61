/*
 * Stand-in for the Mintegral ad SDK's controller (an ad service that can't be had here): holds
 * the context the SDK was started with, null until then.
 */
package com.mbridge.msdk.foundation.controller;

import android.content.Context;

public class SdkController {
    private static final SdkController instance = new SdkController();
    private Context context;

    public static SdkController getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
