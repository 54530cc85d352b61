/*
 * Stand-in for the Mintegral ad SDK's web-layer event sender (an ad service that can't be had
 * here): records each event in events as "name data" instead of sending it to the web view.
 */
package com.mbridge.msdk.mbjscommon.windvane;

import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

public class WindVaneEventSender {
    private static final WindVaneEventSender instance = new WindVaneEventSender();
    public final List<String> events = new ArrayList<>();

    public static WindVaneEventSender getInstance() {
        return instance;
    }

    public void sendEvent(WebView webView, String event, String data) {
        events.add(event + " " + data);
    }
}
