/*
 * Drives GameActivity from launch to its first engine input under Robolectric. The test builds the
 * activity and then calls the renderer's surface callbacks itself, so engine start-up runs without
 * a GL thread. It collects engine calls from ShadowGameCoreLib.calls and from Game.frame(). The
 * second test checks that init waits until a surface exists and the screen is interactive, and
 * that a frame with the screen off leaves the StartFailed preference at 1.
 */
package com.quanevo.bfg.placeholder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.PowerManager;
import android.view.MotionEvent;

import com.quanevo.bfg.placeholder.billing.marsdk3.MarSDKListener;
import com.quanevo.bfg.placeholder.billing.marsdk3.MarSDKPlatformIntegration;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start: GameActivity under Robolectric, the GL thread's part played here, one touch fed in. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Both tests look for this exact string, which matches the 1920x1080 size passed to
     * onSurfaceChanged.
     */
    private static final String INIT = "init(com/quanevo/bfg/placeholder, 1920, 1080)";

    @Test
    public void startsAndReachesEngine() {
        // calls is static and outlives a test, so it is cleared to keep an earlier test's calls
        // out of this list.
        ShadowGameCoreLib.calls.clear();
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        GameViewRender render = activity.mView.m_GameViewRender;
        // The GL and config arguments are null because the test plays the GL thread, and created
        // must come before changed, as in a real surface.
        render.onSurfaceCreated(null, null);
        render.onSurfaceChanged(null, 1920, 1080);
        // Copied so the calls from setup and the surface callbacks come first, followed by each
        // frame's calls in order.
        List<String> engine = new ArrayList<>(ShadowGameCoreLib.calls);
        engine.addAll(Game.frame());
        // A down event at (100, 200); the next frame is expected to pass it on as onInputEvent,
        // with 100 and 200 appearing twice.
        activity.mView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 200, 0));
        engine.addAll(Game.frame());
        for (String call : engine) {
            System.out.println("engine: " + call);
        }

        assertTrue(engine.contains(INIT));
        assertTrue(engine.contains("onInputEvent(0, 0, 100, 200, 100, 200, -1, -1)"));
        assertTrue(activity.getBillingService() instanceof MarSDKPlatformIntegration);
        assertEquals(activity.getBillingService(), MarSDKListener.getMarSDKPlatformIntegration());
        // The defaults (0 here, 1 below) are the opposite of the expected values, so a key that
        // was never written fails the check.
        assertEquals(1, GameActivity.m_SharedPreferences.getInt(GameActivity.m_StartCountID, 0));
        assertEquals(0, GameActivity.m_SharedPreferences.getInt(GameActivity.m_StartFailed, 1));
    }

    @Test
    public void initWaitsForSurfaceAndInteractiveScreen() {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        GameViewRender render = activity.mView.m_GameViewRender;
        // Before any surface callback, a frame yields no engine calls at all.
        assertEquals(List.of(), Game.frame());
        render.onSurfaceCreated(null, null);
        render.onSurfaceChanged(null, 1920, 1080);
        shadowOf((PowerManager) activity.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
        assertEquals(List.of(), Game.frame());
        // The default of 0 means only a stored 1 passes: the frame run with the screen off was
        // recorded as a failed start.
        assertEquals(1, GameActivity.m_SharedPreferences.getInt(GameActivity.m_StartFailed, 0));
        shadowOf((PowerManager) activity.getSystemService(Context.POWER_SERVICE)).setIsInteractive(true);
        // Once the screen is interactive again, init is the very first call of the next frame.
        assertEquals(INIT, Game.frame().get(0));
    }
}
