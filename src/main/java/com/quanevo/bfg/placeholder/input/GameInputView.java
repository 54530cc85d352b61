/*
 * Acts as an editable text field whose edits are turned into key events for the game instead of
 * being used as text. Added or removed characters become down/up pairs queued on the activity's
 * GameInputProcessor, and Done or Enter sends character 13. SetTextString replaces the text
 * without producing events. onCreateInputConnection configures the soft keyboard from
 * JProxy.s_jsonData.
 */
package com.quanevo.bfg.placeholder.input;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.TextView;

import com.quanevo.bfg.placeholder.GameActivity;
import com.quanevo.bfg.placeholder.JProxy;

public class GameInputView extends EditText{
    TextWatcher textWatcher;
    InputConnection ic;

    public GameInputView(Context context){
        super(context);

        // The view must be focusable in touch mode to take keyboard focus when tapped.
        setFocusableInTouchMode(true);
        setFocusable(true);

        textWatcher = new TextWatcher(){

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                GameActivity gameActivity = GameActivity.getGameActivity();
                // Each UTF-16 unit past the replaced ones becomes a down/up pair with key code -1.
                // For example, "ab" to "abc" (before 0, count 1), or a composed "ab" to "abc"
                // (before 2, count 3), sends one pair for 'c'. A shrink sends one backspace (8)
                // for each character that went.
                if (count >= before){
                    for (int i=before;i<count; i++){
                        // start+i indexes into the new text s, the position of each newly inserted
                        // UTF-16 unit.
                        int uni = s.charAt(start+i);
                        gameActivity.mView.m_GameInputProcessor.onKeyEvent(GameInputProcessor.EEventTypeKeyDown,uni, -1);
                        gameActivity.mView.m_GameInputProcessor.onKeyEvent(GameInputProcessor.EEventTypeKeyUp,uni, -1);
                    }
                }else{
                    // Text got shorter: report a backspace for each character removed
                    for (int i=count;i<before; i++){
                        // The backspace is sent as character 8 with key code -1, once as down and
                        // once as up.
                        gameActivity.mView.m_GameInputProcessor.onKeyEvent(GameInputProcessor.EEventTypeKeyDown,8, -1);
                        gameActivity.mView.m_GameInputProcessor.onKeyEvent(GameInputProcessor.EEventTypeKeyUp,8, -1);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        addTextChangedListener(textWatcher);
        setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Fires on the Done action, or on an Enter key-down from a hardware key event. An
                // Enter key-up alone does nothing.
                if (actionId == EditorInfo.IME_ACTION_DONE ||
                        (event != null && event.getAction() == KeyEvent.ACTION_DOWN &&
                                event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                {
                    GameActivity gameActivity = GameActivity.getGameActivity();
                    gameActivity.mView.m_GameInputProcessor.onKeyEvent(GameInputProcessor.EEventTypeKeyDown, 13, -1);
                    gameActivity.mView.m_GameInputProcessor.onKeyEvent(GameInputProcessor.EEventTypeKeyUp, 13, -1);
                    handled = true;
                }
                // Returning false for other actions leaves them to the default editor handling.
                return handled;
            }
        });
    }

    public void SetTextString(String defText) {
        // The watcher is detached during setText so that programmatic text does not turn into key
        // events, then it is reattached with the caret at the end.
        removeTextChangedListener(textWatcher);
        setText(defText);
        setSelection(defText.length());
        addTextChangedListener(textWatcher);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        return super.onKeyPreIme(keyCode, event);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        ic = new GameInputConnection( this, false );
        try {
            // If the key is missing, getInt throws and the exception is only printed. A missing
            // inputType also skips imeOptions, and both then keep the values already in outAttrs.
            outAttrs.inputType = JProxy.s_jsonData.getInt("inputType");
            outAttrs.imeOptions = JProxy.s_jsonData.getInt("imeOptions");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ic;
    }

    @Override
    public boolean onCheckIsTextEditor() {
        return true;
    }
}
