/*
 * Common Dialog base for the SDK's login screens, built with a theme resource id.
 */
package com.lordarex.sdk.login;

import android.app.Dialog;
import android.content.Context;

public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }

    /** Shows the dialog again after a dismiss, keeping what was filled in. */
    public void showAgain() {
        show();
    }
}
