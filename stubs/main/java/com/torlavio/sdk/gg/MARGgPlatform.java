/*
 * Stand-in for the publisher's ad SDK (com.torlavio.sdk.gg, an ad service that can't be had
 * here): records each request in requests, as "name" or "name(arg)", shows nothing, and answers
 * every ad-ready flag with true so the game's calls go through; the custom switch is off.
 */
package com.torlavio.sdk.gg;

import com.torlavio.sdk.gg.push.CrossPushStyle;

import java.util.ArrayList;
import java.util.List;

public class MARGgPlatform {
    public static final List<String> requests = new ArrayList<>();
    private static final MARGgPlatform instance = new MARGgPlatform();

    public static MARGgPlatform getInstance() {
        return instance;
    }

    public void showBanner(int position) {
        requests.add("showBanner(" + position + ")");
    }

    public void hideBanner() {
        requests.add("hideBanner");
    }

    public boolean getIntersFlag() {
        return true;
    }

    public void showInters() {
        requests.add("showInters");
    }

    public boolean getBigNativeFlag() {
        return true;
    }

    public void showBigNative() {
        requests.add("showBigNative");
    }

    public void hideBigNative() {
        requests.add("hideBigNative");
    }

    public void checkBigNative() {
        requests.add("checkBigNative");
    }

    public boolean getNativeIntersFlag() {
        return true;
    }

    public void showNativeInters() {
        requests.add("showNativeInters");
    }

    public void showSplash() {
        requests.add("showSplash");
    }

    public boolean getVideoFlag() {
        return true;
    }

    public void showVideo() {
        requests.add("showVideo");
    }

    public void showVideo(String position) {
        requests.add("showVideo(" + position + ")");
    }

    public void setUserProperty(String userPropertyId) {
        requests.add("setUserProperty(" + userPropertyId + ")");
    }

    public boolean getCustomSwitch() {
        requests.add("getCustomSwitch");
        return false;
    }

    public void showCrossPush(CrossPushStyle style) {
        requests.add("showCrossPush(" + style + ")");
    }
}
