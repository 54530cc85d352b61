/*
 * Drives a GLSurfaceView frame loop and holds native engine start-up back until resources,
 * surface, permission and an interactive screen are all ready. Surface callbacks record the size
 * for GameCoreLib, outside code sets the permission and resource flags, and each onDrawFrame calls
 * checkForNativeInit, which initialises native code once. After that every frame drains queued
 * input, then native messages, then renders, and resetNativeInit makes the next frame initialise
 * again.
 */
package com.quanevo.bfg.placeholder;

import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.os.PowerManager;
import android.util.Log;

import com.quanevo.bfg.placeholder.input.GameInputProcessor;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class GameViewRender implements GLSurfaceView.Renderer {

    /**
     * All four of these flags must be true, with the screen interactive, before native init runs;
     * m_bNativeInited then blocks repeats until resetNativeInit.
     */
    private boolean m_bResourcesReady = false;
    private boolean m_bSurfaceReady = false;
    private boolean m_bNativeInited = false;
    private boolean m_bPermissionReady = false;
    private GameInputProcessor m_GameInputProcessor;
    private GameNativeMsgProcessor m_GameNativeMsgProcessor;
    private int m_nSurfaceWidth = 0, m_nSurfaceHeight = 0;

    public GameViewRender() {
        Log.d("GameViewRender", "onCreate");
        GameCoreLib.onCreate();
    }

    /**
     * Runs on every frame and returns at once after init; a failed check just waits for a later
     * frame, so a screen that is off delays start-up rather than failing it.
     */
    private void checkForNativeInit() {
        if (m_bNativeInited) return;

        if (!m_bResourcesReady) return;
        if (!m_bSurfaceReady) return;
        if (!m_bPermissionReady) return;
        if (!isInteractive()) return;

        JProxy.hasConnection();
        initNative();
        GameActivity.getGameActivity().m_BillingService.getPurchases();
    }

    public void SetGameNativeMsgProcessor(GameNativeMsgProcessor p_GameNativeMsgProcessor) {
        m_GameNativeMsgProcessor = p_GameNativeMsgProcessor;
    }

    public void SetGameViewInputProcessor(GameInputProcessor p_GameInputProcessor) {
        m_GameInputProcessor = p_GameInputProcessor;
    }

    public boolean isInteractive() {
        return ((PowerManager) GameActivity.getGameActivity().getApplicationContext()
                .getSystemService(Context.POWER_SERVICE)).isInteractive();
    }

    private void initNative() {
        GameActivity.getGameActivity().getPackageName();
        // The native side is initialised with the Java package path, not the runtime application id
        String srPackageName = "com.quanevo.bfg.placeholder";
        // The dotted name becomes com/quanevo/bfg/placeholder and is sent with the last recorded
        // surface size.
        GameCoreLib.init(srPackageName.replace('.', '/'), m_nSurfaceWidth, m_nSurfaceHeight);
        m_bNativeInited = true;

        final SharedPreferences.Editor editor = GameActivity.m_SharedPreferences.edit();
        // Writes 0 under the m_StartFailed key once native init has returned; apply saves it
        // asynchronously.
        editor.putInt(GameActivity.m_StartFailed, 0);
        editor.apply();
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        try {
            m_GameInputProcessor.lockForceInput();
            // The finally releases the input lock even when init, message handling or rendering
            // throws; the outer catch logs failures of the lock calls themselves, so nothing
            // escapes to the GL thread.
            try {
                checkForNativeInit();

                if (m_bNativeInited) {
                    m_GameInputProcessor.processInputEvents();
                    m_GameNativeMsgProcessor.processMessages();
                    GameCoreLib.render();
                }
            } catch (Exception e) {
                Log.e("App", "Exception: " + Log.getStackTraceString(e));
            } finally {
                m_GameInputProcessor.unlockForceInput();
            }
        } catch (Exception e) {
            Log.e("App", "Exception: " + Log.getStackTraceString(e));
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        Log.d("GameViewRender", "onSurfaceChanged");

        // Readiness is set here rather than in onSurfaceCreated, so native init waits for a size
        // reported by GL.
        m_bSurfaceReady = true;
        m_nSurfaceWidth = width;
        m_nSurfaceHeight = height;
        GameCoreLib.onSurfaceChanged(width, height);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        Log.d("GameViewRender", "onSurfaceCreated");

        GameCoreLib.onSurfaceCreated();
        m_nSurfaceWidth = GameActivity.getGameActivity().mView.getWidth();
        m_nSurfaceHeight = GameActivity.getGameActivity().mView.getHeight();
    }

    public void onPermissionReady() {
        m_bPermissionReady = true;
    }

    public void onResourcesReady() {
        m_bResourcesReady = true;
    }

    public void resetNativeInit() {
        m_bNativeInited = false;
    }
}
