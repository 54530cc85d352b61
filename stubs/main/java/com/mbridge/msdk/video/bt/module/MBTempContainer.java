/*
 * Stand-in for the Mintegral ad SDK's video container (an ad service that can't be had here):
 * holds its web view and records the pause and resume requests in calls.
 */
package com.mbridge.msdk.video.bt.module;

import android.content.Context;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

public class MBTempContainer {
    public static final String TAG = "MBTempContainer";
    public final List<String> calls = new ArrayList<>();
    WebView webView;

    public MBTempContainer(Context context) {
        webView = new WebView(context);
    }

    public void onPause() {
        calls.add("onPause");
    }

    public void onResume() {
        calls.add("onResume");
    }
}
