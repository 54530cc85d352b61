/*
 * Modal message dialog styled with the SDK background, button and text colours, with its close
 * icon tinted in the theme colour. The back key and outside touches do not close it. Pressing the
 * confirm button dismisses it and then calls the ConfirmListener. setMessage must be called after
 * show(), because messageText is looked up in onCreate.
 */
package com.lordarex.sdk.pay;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordarex.sdk.config.SdkConfig;
import com.lordarex.sdk.login.BaseDialog;
import com.lordarex.sdk.utils.Utils;

public class TipsDialog extends BaseDialog {

    public interface ConfirmListener {

        void onConfirm();

    }

    private TextView messageText, titleText;
    private Button confirmButton;
    private LinearLayout container;
    private ConfirmListener listener;

    private Activity activity;
    private ImageView closeIcon;

    public TipsDialog(Activity activity, ConfirmListener listener) {
        super(activity, Utils.getIdentifier("x_dialog_with_alpha", "style"));
        this.activity = activity;

        this.listener = listener;
    }

    private void initViews() {


        confirmButton = findViewById(Utils.getIdentifier("btn_exit", "id"));
        messageText = findViewById(Utils.getIdentifier("txtContentTips", "id"));
        container = findViewById(Utils.getIdentifier("layAll", "id"));
        titleText = findViewById(Utils.getIdentifier("titleView", "id"));
        closeIcon = findViewById(Utils.getIdentifier("imgNo", "id"));

        Utils.setSDKBg(container);
        Utils.setSDKBtnBg(confirmButton);
        Utils.setSDKTextColor(messageText);
        Utils.setSDKTextColor(titleText);
        // The tint uses SdkConfig's theme colour, whereas PayDialog tints its close icon with the
        // separate close colour.
        closeIcon.setColorFilter(Color.parseColor(SdkConfig.getInstance().getThemeColor()), PorterDuff.Mode.SRC_ATOP);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs after dismiss has been requested. PayOrderHandler passes an
                // empty listener, so there the button only closes the dialog.
                dismiss();
                listener.onConfirm();
            }
        });

    }

    public void setMessage(String message) {
        messageText.setText(message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = Utils.getIdentifier("v_pay_tips_view", "layout");
        setContentView(layoutId);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        initViews();
    }
}
