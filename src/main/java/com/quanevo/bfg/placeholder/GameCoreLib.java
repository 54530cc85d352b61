/*
 * Bridges Java to the native library "main", loaded in a static initializer. A load failure is
 * only logged, so the class still loads and the first native call throws UnsatisfiedLinkError. The
 * native methods cover setup, surface events, input, rendering and messages with up to three
 * string arguments, which GameNativeMsgProcessor calls by argument count. Two static helpers show
 * and hide text input by posting tasks to the activity's command handler.
 */
package com.quanevo.bfg.placeholder;

import android.util.Log;

public class GameCoreLib {

    public native static String NaviteGetThinkingData(String id);
    public native static String getAppId();

    public native static void init(String srPath, int nWidth, int nHeight);
    public native static void onCreate();
    public native static void onSurfaceCreated();
    public native static void onSurfaceChanged(int nWidth, int nHeight);

    public native static void onMessage(int nMsgID);
    public native static void onMessage1(int nMsgID, String srParam1);
    public native static void onMessage2(int nMsgID, String srParam1, String srParam2);
    public native static void onMessage3(int nMsgID, String srParam1, String srParam2, String srParam3);

    public native static void onInputEvent(int nDeviceID, int nMotionEvent, int nAction, int nX, int nY, int nPointerID, int nFingerID, int nKeyChar);
    public native static void onInputEventForce(int nDeviceID, int nAction );
    public native static void onInputMultitouchEvent(int nDeviceID, int nMotionEvent, int nAction, int nX, int nY, int nPointerID, int nFingerID, int nKeyChar);
    public native static void render();

    public native static void gameShellStartSelectedGame();
    public native static void gameShellExitFromSelectedGame();

    // Load main library
    static {
        try {
            System.loadLibrary("main");
        } catch (UnsatisfiedLinkError e) {
            Log.e("JNI", "ERROR: loadLibrary: " + e.getMessage());
        }
        Log.d("TEST_LOG", "gamecore load");
    }

    /**
     * Moves to the UI thread and then posts the task, so it runs on the main looper one turn
     * later; the title is kept in mText for the task.
     */
    public static void showTextInput(final String srTitle) {
        GameActivity.getGameActivity().runOnUiThread(new Runnable() {
            private String mText = srTitle;
            @Override
            public void run() {
                GameActivity.getGameActivity().commandHandler.post(new InputUtils.ShowTextInputTask(mText));
            }
        });
    }

    /**
     * Posts without runOnUiThread; the handler was created with the activity on the main thread,
     * so the task still runs there.
     */
    public static void hideTextInput() {
        GameActivity.getGameActivity().commandHandler.post(new InputUtils.HideTextInputTask());
    }
}
