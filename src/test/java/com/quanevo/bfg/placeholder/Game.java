/*
 * Shared helper that builds GameActivity through Robolectric and drives its GameViewRender by
 * hand, so engine calls happen only when frame() runs. ShadowGameCoreLib.calls records every
 * engine call; frame() clears it before drawing, so each returned list holds only that frame's
 * calls. Main-thread work runs by idling the main Looper. await adds real sleeps so background
 * threads such as server answers get time to post back.
 */
package com.quanevo.bfg.placeholder;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Looper;

import com.lordarex.sdk.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Starts GameActivity as the host does and plays the GL thread's part, for every test. */
public final class Game {
    private Game() {
    }

    /** Creates, starts and resumes the activity, then brings the engine up on the first frame. */
    public static GameActivity start() {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        GameViewRender render = activity.mView.m_GameViewRender;
        // Tests expect the engine to be initialised with this 1920 x 1080 surface size.
        render.onSurfaceCreated(null, null);
        render.onSurfaceChanged(null, 1920, 1080);
        // The first frame brings the engine up; later tests take calls only from later frames.
        frame();
        return activity;
    }

    /** Runs what is posted to the main thread, then one frame; returns the engine calls it made, without render(). */
    public static List<String> frame() {
        // Idled first, so work posted by clicks, dialogs or JProxy has queued its engine messages
        // before the frame runs.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowGameCoreLib.calls.clear();
        GameActivity.getGameActivity().mView.m_GameViewRender.onDrawFrame(null);
        // Copied so the returned list stays the same when later frames change the shared one.
        List<String> calls = new ArrayList<>(ShadowGameCoreLib.calls);
        // List.remove(Object) drops only the first "render()" entry.
        calls.remove("render()");
        return calls;
    }

    /** Idles the main thread until done holds, for at most 5 s, as background answers arrive; tells whether it held. */
    public static boolean await(BooleanSupplier done) {
        // 250 tries with a 20 ms sleep each give about 5 s, plus the time the idles take.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Gives up without failing, so callers assert on the result or just go on.
        return false;
    }

    /** Waits for a showing dialog of the given type and returns it. */
    public static Dialog awaitDialog(Class<?> type) {
        // Requires both the type and isShowing, because a dismissed dialog stays the latest one
        // until another is shown.
        await(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(dialog), type.isInstance(dialog) && dialog.isShowing());
        return dialog;
    }

    /** Clicks the dialog's view with that id and runs what the click posts. */
    public static void click(Dialog dialog, String id) {
        dialog.findViewById(Utils.getIdentifier(id, "id")).performClick();
        // Runs the work the click posted before the test reads the results.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
