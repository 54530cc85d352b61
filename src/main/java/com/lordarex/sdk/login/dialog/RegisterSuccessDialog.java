/*
 * Shows a dialog, which cannot be cancelled, with the newly registered account name and password,
 * themed with the SDK colors. The constructor stores the values, and onCreate inflates the layout
 * and calls initViews. Both the close icon and the confirm button notify the optional
 * OnCloseListener and then dismiss.
 */
package com.lordarex.sdk.login.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordarex.sdk.EPSDK;
import com.lordarex.sdk.login.BaseDialog;
import com.lordarex.sdk.utils.Utils;

public class RegisterSuccessDialog extends BaseDialog {
    /**
     * These values are shown as they are, after fixed label prefixes; they are used only for the
     * view text.
     */
    private String accountName, password;
    /**
     * Optional; when it is null, the dialog dismisses without notifying anyone.
     */
    private OnCloseListener closeListener;
    public RegisterSuccessDialog(Context context,String accountName,String password, OnCloseListener closeListener) {
        super(context, Utils.getIdentifier("x_dialog_with_alpha", "style"));
        this.accountName = accountName;
        this.password = password;
        this.closeListener = closeListener;

    }
    /**
     * Views are found by resource name, so this must run after setContentView in onCreate.
     */
    private void initViews() {
        RelativeLayout rootLayout = findViewById(Utils.getIdentifier("register_bg", "id"));

        TextView titleText = findViewById(Utils.getIdentifier("register_title", "id"));
        TextView accountText = findViewById(Utils.getIdentifier("register_user", "id"));
        TextView passwordText = findViewById(Utils.getIdentifier("register_pwd", "id"));
        TextView tipText = findViewById(Utils.getIdentifier("register_tip", "id"));

        ImageView closeButton = findViewById(Utils.getIdentifier("register_close", "id"));
        Button successButton = findViewById(Utils.getIdentifier("register_suc", "id"));
        // Close and confirm behave the same way: the listener fires before dismiss, so it runs
        // while the dialog is still showing.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener != null) {
                    closeListener.onClose();
                }
                dismiss();
            }
        });

        successButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener != null) {
                    closeListener.onClose();
                }
                dismiss();
            }
        });

        // Through string concatenation, a null name or password appears as the text "null".
        accountText.setText("账号："+ accountName);
        passwordText.setText("密码："+ password);

        Utils.setSDKBg(rootLayout);
        Utils.setSDKBtnBg(successButton);
        Utils.setSDKTextColor(titleText);
        Utils.setSDKTextColor(accountText);
        Utils.setSDKTextColor(passwordText);
        Utils.setSDKTextColor(tipText);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Utils.getIdentifier("v_register_suc_view", "layout"));
        // Calls EPSDK's onLoginNext, where PhoneLoginDialog calls onLoginShow.
        EPSDK.getInstance().onLoginNext();
        // Back presses and outside touches are ignored, so onClose is called only from the two
        // buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(Utils.getIdentifier("v_autologin_dialog_anim", "style"));// 添加动画
        initViews();
    }
}
