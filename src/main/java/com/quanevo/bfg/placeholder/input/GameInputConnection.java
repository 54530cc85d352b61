/*
 * Used as GameInputView's input connection; only deleteSurroundingText behaves differently from
 * BaseInputConnection.
 */
package com.quanevo.bfg.placeholder.input;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;

/**
 * Input connection of GameInputView. Deletes from the keyboard reach the view as DEL keys, one
 * pair per character, so its text shrinks and its watcher reports a backspace.
 */
public class GameInputConnection extends BaseInputConnection {
    public GameInputConnection(View targetView, boolean fullEditor) {
        super(targetView, fullEditor);
    }

    @Override
    public boolean deleteSurroundingText(int beforeLength, int afterLength) {
        // afterLength is not used, so only text before the cursor goes. For beforeLength 3 this
        // sends three DOWN/UP pairs, six events in all, and for 0 it sends none.
        for (int i = 0; i < beforeLength; ++i) {
            sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        }
        return true;
    }
}
