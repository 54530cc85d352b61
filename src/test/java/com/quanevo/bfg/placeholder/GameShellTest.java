/*
 * Checks how GameActivity passes touches, keys, queued messages, text entry, debug options and
 * purchase checks to the engine. Events given to the activity are queued and reach
 * ShadowGameCoreLib in order on the next Game.frame(), so most tests compare that frame's call
 * list with an exact expected list. Some calls, such as the one focus loss makes, are recorded at
 * once and are checked in the shared list before frame() clears it.
 */
package com.quanevo.bfg.placeholder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import com.quanevo.bfg.placeholder.billing.Billing;
import com.quanevo.bfg.placeholder.dialogs.DebugDialog;
import com.quanevo.bfg.placeholder.input.GameInputView;
import com.quanevo.mf.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameShellTest {
    /**
     * Purchase id that nativeCheckPurchase and JProxy.isUnlocked tie to the unlock state.
     */
    private static final String UNLOCK = "com.quanevo.mf.unlock";

    private static MotionEvent touch(int action, int... xy) {
        // Takes flat x,y pairs, one per pointer; for example (10, 20, 30, 40) gives pointer ids 0
        // and 1 at (10, 20) and (30, 40).
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static String key(int action, int unicode, int keyCode) {
        // Expected call for a key event, with -1 in the four coordinate places.
        return "onInputEvent(-1, " + action + ", -1, -1, -1, -1, " + unicode + ", " + keyCode + ")";
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void inputReachesEngineInOrder() {
        GameActivity a = Game.start();
        a.mView.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 20));
        // The pointer index 1, shifted into the action, marks the second pointer going down.
        a.mView.onTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 20, 30, 40));
        a.mView.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 15, 25, 35, 45));
        // The cancel is reported once for each pointer still down, each with its down point and
        // the cancel point (50, 60).
        a.mView.onTouchEvent(touch(MotionEvent.ACTION_CANCEL, 50, 60));
        // The menu key's press and release yield a single onInputEventForce call, not a key pair.
        for (int code : new int[]{KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_MENU}) {
            a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        }
        // Focus loss sends onMessage(500) before frame() clears the list, so it is absent from the
        // frame's calls below.
        a.onWindowFocusChanged(false);
        assertTrue(ShadowGameCoreLib.calls.contains("onMessage(500)"));

        // The move becomes one multitouch call with each pointer's old and new position, (10, 20)
        // to (15, 25) and (30, 40) to (35, 45).
        assertEquals(List.of(
                "onInputEvent(0, 0, 10, 20, 10, 20, -1, -1)",
                "onInputEvent(1, 5, 30, 40, 30, 40, -1, -1)",
                "onInputMultitouchEvent(10, 20, 15, 25, 30, 40, 35, 45)",
                "onInputEvent(0, 1, 10, 20, 50, 60, -1, -1)",
                "onInputEvent(1, 1, 30, 40, 50, 60, -1, -1)",
                key(1000, -1, KeyEvent.KEYCODE_A),
                key(1010, -1, KeyEvent.KEYCODE_A),
                "onInputEventForce(-1, 5000)"), Game.frame());
    }

    @Test
    public void messagesReachEngineOnNextFrame() {
        GameActivity a = Game.start();
        // The pushMessage overloads with zero to three strings map to onMessage through
        // onMessage3.
        a.m_GameNativeMsgProcessor.pushMessage(1);
        a.m_GameNativeMsgProcessor.pushMessage(2, "a");
        a.m_GameNativeMsgProcessor.pushMessage(3, "a", "b");
        a.m_GameNativeMsgProcessor.pushMessage(4, "a", "b", "c");
        assertEquals(List.of("onMessage(1)", "onMessage1(2, a)", "onMessage2(3, a, b)", "onMessage3(4, a, b, c)"), Game.frame());
        a.onBackPressed();
        assertEquals(List.of("onMessage(1001)"), Game.frame());
        // The exit message and exit call come on the next frame, and the frame after that
        // initialises the engine again with the same surface size.
        JProxy.gameShellExitFromSelectedGame();
        assertEquals(List.of("onMessage(700)", "gameShellExitFromSelectedGame()"), Game.frame());
        assertEquals(List.of("init(com/quanevo/bfg/placeholder, 1920, 1080)"), Game.frame());
    }

    @Test
    public void textInputShowsViewAndSendsKeys() {
        GameActivity a = Game.start();
        // The JSON input and IME options must be set before showTextInput creates the input view.
        JProxy.initJsonData("{\"inputType\":1,\"imeOptions\":6}");
        GameCoreLib.showTextInput("ab");
        idle();
        ViewGroup layout = a.getLayout();
        // The input view is added as the layout's last child, holding the given text, focused,
        // with the soft keyboard shown.
        GameInputView view = (GameInputView) layout.getChildAt(layout.getChildCount() - 1);
        InputMethodManager imm = a.getSystemService(InputMethodManager.class);
        assertEquals("ab", view.getText().toString());
        assertTrue(view.isFocused());
        assertTrue(shadowOf(imm).isSoftInputVisible());

        // The window gains focus, as on a device, so the keyboard's keys reach the focused view.
        a.getWindow().getDecorView().getViewRootImpl().windowFocusChanged(true);
        idle();
        // This frame takes up calls made by the focus change, so the later frame holds only the
        // typing.
        Game.frame();
        InputConnection ic = view.onCreateInputConnection(new EditorInfo());
        // Committing "c" appends it, and the view sends a down and an up for 'c'.
        ic.commitText("c", 1);
        idle();
        assertEquals("abc", view.getText().toString());
        // A keyboard composing the word replaces it whole as it grows: only the new 'd' is sent.
        view.getText().replace(2, 3, "cd");
        // Deleting one character sends backspace, code 8.
        ic.deleteSurroundingText(1, 0);
        idle();
        // The done action sends code 13.
        view.onEditorAction(EditorInfo.IME_ACTION_DONE);
        List<String> calls = Game.frame();
        // The keyboard's key-ups that the text view leaves unhandled reach onKeyUp too; only the view's keys are checked.
        calls.removeIf(call -> !call.endsWith(", -1)"));
        assertEquals("abc", view.getText().toString());
        // Each change becomes a down (1000) and up (1010) pair carrying the character and keyCode
        // -1.
        assertEquals(List.of(key(1000, 'c', -1), key(1010, 'c', -1), key(1000, 'd', -1), key(1010, 'd', -1),
                key(1000, 8, -1), key(1010, 8, -1), key(1000, 13, -1), key(1010, 13, -1)), calls);

        // Hiding sets the view to GONE and closes the soft keyboard.
        GameCoreLib.hideTextInput();
        idle();
        assertEquals(View.GONE, view.getVisibility());
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void debugDialogSetsOptionsAndCreatesGame() {
        GameActivity a = Game.start();
        // Kept to prove that confirming the dialog builds a new billing service.
        Billing first = a.getBillingService();
        a.DebugDialogActivity();
        idle();
        // DebugDialogActivity shows the dialog as a fragment tagged "custom".
        DebugDialog dialog = (DebugDialog) a.getSupportFragmentManager().findFragmentByTag("custom");
        View root = dialog.getView();
        root.findViewById(R.id.checkBox_dialog_debug_store).performClick();
        root.findViewById(R.id.checkBox_dialog_debug_from_server).performClick();
        // After one click on each checkbox, both launch flags read false.
        assertFalse(a.getLaunchParam().isMarSDKinit());
        assertFalse(a.getLaunchParam().isUrlFromSrv());
        // OK builds a new billing service, leaves a start count of 2 in the shared preferences and
        // removes the dialog.
        root.findViewById(R.id.botton_dialog_debug_ok).performClick();
        idle();
        assertNotSame(first, a.getBillingService());
        assertEquals(2, GameActivity.m_SharedPreferences.getInt(GameActivity.m_StartCountID, 0));
        assertFalse(dialog.isAdded());
    }

    @Test
    public void purchaseCheckReportsEachGoodAndUnlocksOnce() {
        GameActivity a = Game.start();
        // A nonzero result is passed on as is with the good's id.
        a.nativeCheckPurchase(12, new String[]{"gem"});
        // The first successful unlock sends onMessage(1000) and then result 10; the repeated one
        // below adds no calls.
        a.nativeCheckPurchase(0, new String[]{UNLOCK});
        a.nativeCheckPurchase(0, new String[]{UNLOCK});
        // Null goods with result 0 still report result 11, with an empty id.
        a.nativeCheckPurchase(0, null);
        assertEquals(List.of("onMessage2(6000, 12, gem)", "onMessage(1000)", "onMessage2(6000, 10, " + UNLOCK + ")",
                "onMessage2(6000, 11, )"), Game.frame());
        assertTrue(JProxy.isUnlocked());
        // Expects a purchase count of 2 after these four checks.
        assertEquals(2, GameActivity.m_SharedPreferences.getInt(GameActivity.m_PurchaseCount, 0));
    }

    @Test
    public void savedUnlockIsLoadedOnNextStart() {
        Game.start();
        assertFalse(JProxy.isUnlocked());
        // The saved state is read back on the next start, which also sends onMessage(1000) on its
        // first frame.
        JProxy.saveUnlockState();
        Game.start();
        assertTrue(JProxy.isUnlocked());
        assertTrue(ShadowGameCoreLib.calls.contains("onMessage(1000)"));
    }
}
