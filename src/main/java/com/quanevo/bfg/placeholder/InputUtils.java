/*
 * Builds the UI-thread tasks that open and close the engine's text entry. Show finds or adds a
 * GameInputView on the activity layout, fills and focuses it and raises the keyboard. Hide
 * reverses those steps, but only on a view that already exists.
 */
package com.quanevo.bfg.placeholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.quanevo.bfg.placeholder.input.GameInputView;

/**
 * Shows and hides the text input view that GameCoreLib asks for, with the soft keyboard.
 */
class InputUtils {
    /**
     * The input view on the activity's layout; created there on first show, or null.
     */
    private static GameInputView findInputView(ViewGroup layout, boolean create) {
        // Only direct children are searched and the first match wins; a view nested deeper would
        // not be found, so show would add another one.
        for (int i = 0; i < layout.getChildCount(); ++i) {
            if (layout.getChildAt(i) instanceof GameInputView) {
                return (GameInputView) layout.getChildAt(i);
            }
        }
        if (!create) return null;
        GameInputView view = new GameInputView(layout.getContext());
        layout.addView(view);
        return view;
    }

    private static InputMethodManager getInputMethodManager(GameActivity activity) {
        return (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    static class ShowTextInputTask implements Runnable {
        private final String mText;

        ShowTextInputTask(String text) {
            mText = text;
        }

        @Override
        public void run() {
            GameActivity activity = GameActivity.getGameActivity();
            GameInputView view = findInputView(activity.getLayout(), true);
            view.setVisibility(View.VISIBLE);
            view.SetTextString(mText);
            // Focus comes before showSoftInput because the keyboard serves the focused view;
            // SHOW_IMPLICIT leaves the system free not to show it.
            view.requestFocus();
            getInputMethodManager(activity).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    static class HideTextInputTask implements Runnable {
        @Override
        public void run() {
            GameActivity activity = GameActivity.getGameActivity();
            GameInputView view = findInputView(activity.getLayout(), false);
            // Hiding never creates the view; with none on the layout there is nothing to do.
            if (view == null) return;
            // The keyboard is hidden while the view still has focus and is visible, before both
            // are taken away.
            getInputMethodManager(activity).hideSoftInputFromWindow(view.getWindowToken(), 0);
            view.clearFocus();
            view.setVisibility(View.GONE);
        }
    }
}
