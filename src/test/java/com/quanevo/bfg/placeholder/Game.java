package com.quanevo.bfg.placeholder;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/** Starts GameActivity as the host does and plays the GL thread's part, for every test. */
public final class Game {
    private Game() {
    }

    /** Creates, starts and resumes the activity, then brings the engine up on the first frame. */
    public static GameActivity start() {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        GameViewRender render = activity.mView.m_GameViewRender;
        render.onSurfaceCreated(null, null);
        render.onSurfaceChanged(null, 1920, 1080);
        frame();
        return activity;
    }

    /** Runs what is posted to the main thread, then one frame; returns the engine calls it made, without render(). */
    public static List<String> frame() {
        shadowOf(Looper.getMainLooper()).idle();
        ShadowGameCoreLib.calls.clear();
        GameActivity.getGameActivity().mView.m_GameViewRender.onDrawFrame(null);
        List<String> calls = new ArrayList<>(ShadowGameCoreLib.calls);
        calls.remove("render()");
        return calls;
    }
}
