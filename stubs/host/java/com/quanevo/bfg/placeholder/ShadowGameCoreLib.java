/*
 * Stand-in for the game engine (the native library libmain, which can't be had here): a
 * Robolectric shadow of GameCoreLib that records each native call with its arguments, as
 * "name(arg, arg, ...)", for the start to print and tests to assert.
 */
package com.quanevo.bfg.placeholder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GameCoreLib.class)
public class ShadowGameCoreLib {
    public static final List<String> calls = new ArrayList<>();

    private static void record(String name, Object... args) {
        String joined = Arrays.toString(args);
        calls.add(name + "(" + joined.substring(1, joined.length() - 1) + ")");
    }

    @Implementation
    protected static String NaviteGetThinkingData(String id) {
        record("NaviteGetThinkingData", id);
        return "";
    }

    @Implementation
    protected static String getAppId() {
        record("getAppId");
        return "com.quanevo.bfg.placeholder";
    }

    @Implementation
    protected static void init(String srPath, int nWidth, int nHeight) {
        record("init", srPath, nWidth, nHeight);
    }

    @Implementation
    protected static void onCreate() {
        record("onCreate");
    }

    @Implementation
    protected static void onSurfaceCreated() {
        record("onSurfaceCreated");
    }

    @Implementation
    protected static void onSurfaceChanged(int nWidth, int nHeight) {
        record("onSurfaceChanged", nWidth, nHeight);
    }

    @Implementation
    protected static void onMessage(int nMsgID) {
        record("onMessage", nMsgID);
    }

    @Implementation
    protected static void onMessage1(int nMsgID, String srParam1) {
        record("onMessage1", nMsgID, srParam1);
    }

    @Implementation
    protected static void onMessage2(int nMsgID, String srParam1, String srParam2) {
        record("onMessage2", nMsgID, srParam1, srParam2);
    }

    @Implementation
    protected static void onMessage3(int nMsgID, String srParam1, String srParam2, String srParam3) {
        record("onMessage3", nMsgID, srParam1, srParam2, srParam3);
    }

    @Implementation
    protected static void onInputEvent(int nDeviceID, int nMotionEvent, int nAction, int nX, int nY, int nPointerID, int nFingerID, int nKeyChar) {
        record("onInputEvent", nDeviceID, nMotionEvent, nAction, nX, nY, nPointerID, nFingerID, nKeyChar);
    }

    @Implementation
    protected static void onInputEventForce(int nDeviceID, int nAction) {
        record("onInputEventForce", nDeviceID, nAction);
    }

    @Implementation
    protected static void onInputMultitouchEvent(int nDeviceID, int nMotionEvent, int nAction, int nX, int nY, int nPointerID, int nFingerID, int nKeyChar) {
        record("onInputMultitouchEvent", nDeviceID, nMotionEvent, nAction, nX, nY, nPointerID, nFingerID, nKeyChar);
    }

    @Implementation
    protected static void render() {
        record("render");
    }

    @Implementation
    protected static void gameShellStartSelectedGame() {
        record("gameShellStartSelectedGame");
    }

    @Implementation
    protected static void gameShellExitFromSelectedGame() {
        record("gameShellExitFromSelectedGame");
    }
}
