/*
 * Modal agreement prompt opened by a login dialog that has just dismissed itself. It shows links
 * to the user agreement and the privacy policy, and styles both buttons in the configured main
 * color. Either button calls showAgain on the parent dialog and then closes the prompt. Only the
 * agree button also runs the AgreeListener, and it does so after showAgain, so the parent's
 * pending login resumes with the parent back in place.
 */
package com.lordarex.sdk.login.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordarex.sdk.EPSDK;
import com.lordarex.sdk.config.SdkConfig;
import com.lordarex.sdk.login.BaseDialog;
import com.lordarex.sdk.floating.ui.XWebViewActivity;
import com.lordarex.sdk.utils.Utils;

public class PrivacyDialog extends BaseDialog {

    private Context context;
    /**
     * Dialog to return to. Both buttons act only when this is non-null; otherwise neither one
     * closes the prompt.
     */
    private BaseDialog parentDialog;
    /**
     * Called on agree only. It may be null, in which case agreeing just restores the parent.
     */
    private AgreeListener listener;

    private LinearLayout rootLayout;
    private TextView privacyInfoText;
    private TextView userAgreementText;
    private TextView andText;
    private TextView privacyPolicyText;
    private Button cancelButton;
    private Button agreeButton;

    public PrivacyDialog(Context context, BaseDialog parentDialog, AgreeListener listener) {
        super(context, Utils.getIdentifier("x_dialog_with_alpha", "style"));
        this.context = context;
        this.parentDialog = parentDialog;
        this.listener = listener;
    }

    /**
     * Replaces the layout background with a rectangle filled with the main color, its corner
     * radius taken from the qb_px_5 dimension. The text color is set only for Button views.
     */
    private void applyButtonStyle(View view) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(context.getResources().getDimension(Utils.getIdentifier("qb_px_5", "dimen")));
        drawable.setColor(Color.parseColor(SdkConfig.getInstance().getMainColor()));
        view.setBackground(drawable);
        if(view instanceof Button) {
            ((Button)view).setTextColor(Color.parseColor(SdkConfig.getInstance().getButtonTextColor()));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Utils.getIdentifier("v_dialog_agree_privacy", "layout"));
        // Reports to the SDK each time the prompt is built.
        EPSDK.getInstance().onPrivacyShow();
        // Not cancelable, so the prompt closes only through its two buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        getWindow().setWindowAnimations(Utils.getIdentifier("v_autologin_dialog_anim", "style"));

        rootLayout = findViewById(Utils.getIdentifier("layAll", "id"));
        privacyInfoText = findViewById(Utils.getIdentifier("ysInfo", "id"));
        userAgreementText = findViewById(Utils.getIdentifier("txtUserXY", "id"));
        andText = findViewById(Utils.getIdentifier("txtHe", "id"));
        privacyPolicyText = findViewById(Utils.getIdentifier("txtUserYS", "id"));
        cancelButton = findViewById(Utils.getIdentifier("txtUsercancel", "id"));
        agreeButton = findViewById(Utils.getIdentifier("txtUseragree", "id"));

        Utils.setSDKBg(rootLayout);
        applyButtonStyle(agreeButton);
        applyButtonStyle(cancelButton);
        Utils.setSDKTextColor(userAgreementText);
        Utils.setSDKTextColor(privacyPolicyText);
        Utils.setSDKTextColor(privacyInfoText);
        Utils.setSDKTextColor(andText);

        userAgreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, XWebViewActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("url", SdkConfig.getInstance().getUserAgreementUrl());
                context.startActivity(intent);
            }
        });
        privacyPolicyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, XWebViewActivity.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("url", SdkConfig.getInstance().getPrivacyPolicyUrl());
                context.startActivity(intent);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(parentDialog != null) {
                    parentDialog.showAgain();
                    dismiss();
                }
            }
        });
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(parentDialog != null) {
                    // showAgain runs before onAgree so that the login the listener starts happens
                    // with the parent dialog restored; dismiss comes last.
                    parentDialog.showAgain();
                    if (listener != null)
                        listener.onAgree();
                    dismiss();
                }
            }
        });
    }

    /**
     * Callback for the agree button. LoginDialog uses it to tick its agreement box and continue
     * the login that the prompt interrupted.
     */
    public interface AgreeListener {
        void onAgree();
    }

}
