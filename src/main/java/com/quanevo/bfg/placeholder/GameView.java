/*
 * Provides the OpenGL ES 1 surface that renders the game continuously and keeps its GL context
 * across pauses. It owns the renderer and the input processor, links them, passes all touch events
 * to input and always consumes them. Focus changes, including those made by pause and resume, go
 * to input and re-hide the system bars on gain. The activity's readiness calls are passed straight
 * to the renderer.
 */
package com.quanevo.bfg.placeholder;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import com.quanevo.bfg.placeholder.input.GameInputProcessor;

public class GameView extends GLSurfaceView {
    public GameViewRender m_GameViewRender;
    public GameInputProcessor m_GameInputProcessor;

    public void SetGameNativeMsgProcessor(GameNativeMsgProcessor p_GameNativeMsgProcessor)
    {
        // Relies on the constructor having already created the renderer.
        m_GameViewRender.SetGameNativeMsgProcessor(p_GameNativeMsgProcessor);
    }

    /**
     * Immersive sticky mode keeps the status and navigation bars hidden even after the user swipes
     * them in.
     */
    public void hideSystemUI() {
        setSystemUiVisibility(SYSTEM_UI_FLAG_FULLSCREEN
                                      // Set the content to appear under the system bars so that the
                                      // content doesn't resize when the system bars hide and show.
                        | SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                      // Hide the nav bar and status bar
                        | SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | SYSTEM_UI_FLAG_FULLSCREEN
                                      // Keep the bars hidden after user interaction
                        | SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    protected void onFocusChanged(boolean hasFocus){
        m_GameInputProcessor.onFocusChanged(hasFocus);

        if (hasFocus)
        {
            hideSystemUI();
        }

    }
    public void onObbResourceReady(){
        m_GameViewRender.onResourcesReady();
    }
    public void onViewPermissionReady() {
        m_GameViewRender.onPermissionReady();
    }

    public GameView(Context context){
        super(context);

        m_GameInputProcessor = new GameInputProcessor();

        // Must come before setRenderer, which fixes the GL setup for the surface.
        setEGLContextClientVersion( 1 );
        m_GameViewRender = new GameViewRender();
        m_GameViewRender.SetGameViewInputProcessor(m_GameInputProcessor);
        setRenderer( m_GameViewRender );
        setRenderMode(RENDERMODE_CONTINUOUSLY);
        setPreserveEGLContextOnPause(true); // This avoids reloading GL assets, but potentially drains more power.
    }

    @Override
    public void onPause(){
        super.onPause();
        // Pause and resume also report focus, so input sees the change even without a window focus
        // event.
        onFocusChanged(false);
    }

    @Override
    public void onResume(){
        super.onResume();
        onFocusChanged(true);
    }

    @Override
    public boolean onTouchEvent( MotionEvent event )
    {
        m_GameInputProcessor.onTouchEvent(event);
        // Returning true claims every touch, so no gesture reaches views behind the surface.
        return true;
    }
}
