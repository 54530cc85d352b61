/*
 * Result dialog built around a pay type code. Codes 0 and 3 get the error icon and every other
 * code gets the success icon, both tinted with the theme colour. The confirm button dismisses the
 * dialog and returns the same code to the ConfirmListener. setTips fills the message text and
 * works only after the dialog has been shown.
 */
package com.lordarex.sdk.pay;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordarex.sdk.config.SdkConfig;
import com.lordarex.sdk.login.BaseDialog;
import com.lordarex.sdk.utils.Utils;

public class PayingDialog extends BaseDialog {

    public interface ConfirmListener {
        void onConfirm(int payType);
    }

    private TextView tipsText, titleText;
    private ImageView icon;
    private LinearLayout container;
    private ConfirmListener listener;
    private int payType;

    private Activity activity;

    public PayingDialog(Activity activity, int payType, ConfirmListener listener) {
        super(activity, Utils.getIdentifier("x_dialog_with_alpha", "style"));
        this.activity = activity;
        this.payType = payType;
        this.listener = listener;
    }

    private void initViews() {


        TextView dialogConfirmBtn = findViewById(Utils.getIdentifier("btn_confirm", "id"));

        icon = findViewById(Utils.getIdentifier("payIcon", "id"));
        tipsText = findViewById(Utils.getIdentifier("txtContentTips", "id"));
        container = findViewById(Utils.getIdentifier("layAll", "id"));
        titleText = findViewById(Utils.getIdentifier("titleView", "id"));

        // Only codes 0 and 3 select the error icon; for example, a code of 1 or 2 shows the
        // success icon.
        if (payType == 0 || payType == 3) {
            icon.setImageResource(Utils.getIdentifier("v_icon_recharge_error", "mipmap"));
        } else {
            icon.setImageResource(Utils.getIdentifier("v_p_icon_suc", "mipmap"));
        }

        Utils.setSDKBg(container);
        Utils.setSDKBtnBg(dialogConfirmBtn);
        Utils.setSDKTextColor(tipsText);
        Utils.setSDKTextColor(titleText);
        // SRC_ATOP paints the theme colour over the icon's non-transparent pixels. Whichever icon
        // was chosen keeps its shape but takes the theme colour.
        icon.setColorFilter(Color.parseColor(SdkConfig.getInstance().getThemeColor()), PorterDuff.Mode.SRC_ATOP);

        dialogConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The code given to the constructor is returned unchanged, so one listener can
                // tell results apart.
                listener.onConfirm(payType);
            }
        });

    }

    /**
     * tipsText is found in initViews during onCreate, so this must be called after show().
     */
    public void setTips(String tips) {
        tipsText.setText(tips);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        int layoutId = Utils.getIdentifier("v_pay_paying_layout", "layout");
        setContentView(layoutId);

        initViews();

    }

}
