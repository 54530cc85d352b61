/*
 * Shows a phone-number login dialog that cannot be cancelled. It sends an SMS verification code
 * and then logs in through LoginApi with the phone and the code. It also offers device-based fast
 * login, account login, one-key login and TapTap login. onCreate inflates the layout, then
 * initViews binds and themes the views and registers this class as the click listener, so every
 * button is routed through onClick. The user's agreement to the terms is held in the agree icon's
 * tag as "0" or "1"; SMS, fast and TapTap login first show PrivacyDialog unless the tag is "1".
 * Sending a code disables the send button, and a successful reply starts a countdown that keeps it
 * disabled.
 */
package com.lordarex.sdk.login.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordarex.sdk.EPSDK;
import com.lordarex.sdk.config.SdkConfig;
import com.lordarex.sdk.account.AccountManager;
import com.lordarex.sdk.device.DeviceIdUtils;
import com.lordarex.sdk.floating.ui.XWebViewActivity;
import com.lordarex.sdk.http.HttpCallback;
import com.lordarex.sdk.http.HttpClient;
import com.lordarex.sdk.login.BaseDialog;
import com.lordarex.sdk.login.api.LoginApi;
import com.lordarex.sdk.tap.OneKeyLoginHelper;
import com.lordarex.sdk.tap.TapLoginManager;
import com.lordarex.sdk.model.user.UserInfo;
import com.lordarex.sdk.utils.ResourceUtils;
import com.lordarex.sdk.utils.ToastUtils;
import com.lordarex.sdk.utils.Utils;
import com.lordarex.sdk.utils.encryption.Helper;
import com.lordarex.sdk.utils.log.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneLoginDialog extends BaseDialog implements View.OnClickListener {

    private final String TAG = PhoneLoginDialog.class.getSimpleName();
    /**
     * Host activity; used to start the web view and the other dialogs and to look up the
     * agree-icon drawables.
     */
    private Activity activity;
    /**
     * Number put into the phone field when views are bound; the user may edit it before sending.
     */
    private String phoneNumber;
    private EditText phoneEdit, codeEdit;
    private TextView sendCodeButton, userAgreementText, privacyText, privacyInfoText, andText, titleText, dividerText;
    private Button loginButton;
    private ImageView agreeIcon, fastGameIcon, accountIcon, tapTapIcon, oneKeyIcon, phoneIcon, codeIcon;
    private LinearLayout agreeLayout;
    private RelativeLayout rootLayout;

    private View phoneLine, veryCodeHLine, veryCodeLine;

    public PhoneLoginDialog(Activity activity, String phoneNumber) {
        // Applies the x_dialog_with_alpha style, resolved by name at runtime; view setup waits for
        // onCreate because no content view exists yet.
        super(activity, Utils.getIdentifier("x_dialog_with_alpha", "style"));
        Log.i(TAG);
        this.activity = activity;
        this.phoneNumber = phoneNumber;
    }

    private void initViews() {
        // Every view is found by resource name through Utils.getIdentifier, so these names must
        // match ids in the layout set in onCreate.
        phoneEdit = findViewById(Utils.getIdentifier("mPhone", "id"));
        phoneEdit.setText(phoneNumber);
        codeEdit = findViewById(Utils.getIdentifier("mVeryCode", "id"));
        sendCodeButton = findViewById(Utils.getIdentifier("txtCode", "id"));

        agreeIcon = findViewById(Utils.getIdentifier("mAgree", "id"));
        userAgreementText = findViewById(Utils.getIdentifier("txtUserXY", "id"));
        privacyText = findViewById(Utils.getIdentifier("txtUserYS", "id"));
        loginButton = findViewById(Utils.getIdentifier("x_login_go", "id"));

        fastGameIcon = findViewById(Utils.getIdentifier("txtFastGame", "id"));
        agreeLayout = findViewById(Utils.getIdentifier("layAgree", "id"));
        accountIcon = findViewById(Utils.getIdentifier("imgAccount", "id"));
        tapTapIcon = findViewById(Utils.getIdentifier("imgTapTap", "id"));
        oneKeyIcon = findViewById(Utils.getIdentifier("imgOneKey", "id"));
        rootLayout = findViewById(Utils.getIdentifier("layAll", "id"));
        privacyInfoText = findViewById(Utils.getIdentifier("ysInfo", "id"));
        andText = findViewById(Utils.getIdentifier("txtHe", "id"));
        titleText = findViewById(Utils.getIdentifier("txtTitleView", "id"));

        phoneIcon = findViewById(Utils.getIdentifier("tImgPhone", "id"));
        codeIcon = findViewById(Utils.getIdentifier("tCodePhone", "id"));
        phoneLine = findViewById(Utils.getIdentifier("linePhone", "id"));
        veryCodeHLine = findViewById(Utils.getIdentifier("lineHVeryCode", "id"));
        veryCodeLine = findViewById(Utils.getIdentifier("lineVeryCode", "id"));
        dividerText = findViewById(Utils.getIdentifier("txtLine", "id"));

        // The decorative brown layer is shown only when the configured UI style equals "brown";
        // any other value hides it.
        RelativeLayout brown = findViewById(Utils.getIdentifier("loginbrgjb", "id"));
        if (SdkConfig.getInstance().getUiStyle().equals("brown")) {
            brown.setVisibility(View.VISIBLE);
        } else {
            brown.setVisibility(View.GONE);
        }

        // All clickable views share this class's onClick, which tells them apart by id.
        sendCodeButton.setOnClickListener(this);
        agreeIcon.setOnClickListener(this);
        userAgreementText.setOnClickListener(this);
        privacyText.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        fastGameIcon.setOnClickListener(this);
        accountIcon.setOnClickListener(this);
        tapTapIcon.setOnClickListener(this);
        oneKeyIcon.setOnClickListener(this);

        Utils.setSDKBg(rootLayout);
        Utils.setSDKBtnBg(loginButton);

        Utils.setSDKTextColor(titleText);
        Utils.setSDKTextColor(userAgreementText);
        Utils.setSDKTextColor(privacyText);
        Utils.setSDKTextColor(privacyInfoText);
        Utils.setSDKTextColor(andText);
        Utils.setSDKTextColor(sendCodeButton);
        Utils.setSDKTextColor(dividerText);

        // Tints use the configured main color; Color.parseColor throws IllegalArgumentException
        // unless the string is a format it accepts, such as "#RRGGBB".
        phoneIcon.setColorFilter(Color.parseColor(SdkConfig.getInstance().getMainColor()), PorterDuff.Mode.SRC_ATOP);
        codeIcon.setColorFilter(Color.parseColor(SdkConfig.getInstance().getMainColor()), PorterDuff.Mode.SRC_ATOP);

        phoneLine.setBackgroundColor(Color.parseColor(SdkConfig.getInstance().getMainColor()));
        veryCodeHLine.setBackgroundColor(Color.parseColor(SdkConfig.getInstance().getMainColor()));
        veryCodeLine.setBackgroundColor(Color.parseColor(SdkConfig.getInstance().getMainColor()));
        phoneEdit.setHintTextColor(Color.parseColor(SdkConfig.getInstance().getMainColor()));
        Utils.setSDKTextColor(phoneEdit);
        codeEdit.setHintTextColor(Color.parseColor(SdkConfig.getInstance().getMainColor()));
        Utils.setSDKTextColor(codeEdit);

        // Each alternate login icon is hidden when SdkConfig disables its option, and is otherwise
        // tinted with the icon color.
        if (!SdkConfig.getInstance().isAccountLoginEnabled()) {
            accountIcon.setVisibility(View.GONE);
        } else {
            accountIcon.setColorFilter(Color.parseColor(SdkConfig.getInstance().getIconColor()), PorterDuff.Mode.SRC_ATOP);
        }
        if (!SdkConfig.getInstance().isTapTapLoginEnabled()) {
            tapTapIcon.setVisibility(View.GONE);
        } else {
            tapTapIcon.setColorFilter(Color.parseColor(SdkConfig.getInstance().getIconColor()), PorterDuff.Mode.SRC_ATOP);
        }
        if (!SdkConfig.getInstance().isOneKeyLoginEnabled()) {
            oneKeyIcon.setVisibility(View.GONE);
        } else {
            oneKeyIcon.setColorFilter(Color.parseColor(SdkConfig.getInstance().getIconColor()), PorterDuff.Mode.SRC_ATOP);
        }
        if (!SdkConfig.getInstance().isFastLoginEnabled()) {
            fastGameIcon.setVisibility(View.GONE);
        } else {
            fastGameIcon.setColorFilter(Color.parseColor(SdkConfig.getInstance().getIconColor()), PorterDuff.Mode.SRC_ATOP);
        }
        // Agreement state lives in this tag: "0" means not agreed and "1" means agreed. Every
        // login gate compares against "1", so the dialog always opens unagreed.
        agreeIcon.setTag("0");
        agreeIcon.setImageResource(ResourceUtils.getResourceID(activity, "R.mipmap.v_icon_agree_no"));
        agreeIcon.setColorFilter(Color.parseColor(SdkConfig.getInstance().getIconColor()), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Posts the phone number to the sendSms endpoint. The sign is computed over a JSON string of
     * gameAppId, phone and timeStamp, and the same three values plus sign go into the form params.
     * mobileUserId is added only when a current user exists, and it is not part of the signed
     * JSON.
     */
    private void sendSmsCode(String phone) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("gameAppId",SdkConfig.getInstance().getGameAppId());
            jsonObject.put("phone",phone);
            jsonObject.put("timeStamp",SdkConfig.getInstance().getTimeStamp());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> map = new HashMap<>();
        map.put("gameAppId", SdkConfig.getInstance().getGameAppId());
        map.put("phone", phone);
        map.put("timeStamp", SdkConfig.getInstance().getTimeStamp());
        map.put("sign", Helper.getSign(jsonObject.toString()));
        UserInfo user = AccountManager.getCurrentUser();
        if (user != null) {
            map.put("mobileUserId", user.getMobileUserId());
        }
        HttpClient.getInstance().url(SdkConfig.getInstance().getBaseUrl() + "/easily-plus-server/mobile/epsdklogin/sendSms").params(map).execute(new HttpCallback() {
            @Override
            public void onFailed(Throwable e) {
                // Both callbacks re-enable the send button and hide the progress that onClick
                // showed before this call, so the user can retry after a failure.
                sendCodeButton.setEnabled(true);
                EPSDK.getInstance().hideProgress();
                ToastUtils.showLong(e.getMessage());
            }
            @Override
            public void onSucceed(String t) {
                sendCodeButton.setEnabled(true);
                EPSDK.getInstance().hideProgress();
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    int status = jsonObject.optInt("status");
                    switch (status) {
                        // Status 200 and status 400 are both handled as a sent code, showing the
                        // sent toast and starting the countdown; any other status shows the
                        // server's msg text.
                        case 200:
                        case 400:
                            ToastUtils.showLong(Utils.getString(Utils.getIdentifier("x_ep_sendcode_succ", "string")));
                            startCountDown();
                            break;
                        default:
                            ToastUtils.showLong(jsonObject.optString("msg"));
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showLong(e.getMessage());
                }
            }
        });
    }
    /**
     * Builds the fast-login payload from the device id and a timestamp, with fastSign set to the
     * MD5 of their concatenation (id "abc" with timestamp "123" signs "abc123"). It hands the
     * payload to LoginApi with type "fastLogin" and this dialog.
     */
    private void fastLogin() {
        String objectId = DeviceIdUtils.getDeviceId();
        JSONObject jsonObject = new JSONObject();
        try {
            String timeStamp = SdkConfig.getInstance().getTimeStamp();
            jsonObject.put("fastObjectId", objectId);
            jsonObject.put("fastTimeStamp", timeStamp);
            jsonObject.put("fastSign", Utils.encryptMD5(objectId + timeStamp));
            LoginApi.getInstance().login(jsonObject.toString(), "fastLogin", this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the send button disabled while the countdown runs and relabels it once per second. The
     * label shows whole seconds by integer division, so 45300 ms left displays "(45s)".
     */
    public void startCountDown() {
        sendCodeButton.setEnabled(false);
        // The integer resource x_ep_sms_count_down is read as seconds, and multiplying by 1000
        // gives the timer length in milliseconds, so 60 gives 60000 ms.
        new CountDownTimer(Utils.getInt(Utils.getIdentifier("x_ep_sms_count_down", "integer")) * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                sendCodeButton.setText("(" + millisUntilFinished / 1000 + "s)");
            }

            @Override
            public void onFinish() {
                // When the timer ends, the label changes to the retry text and the button is
                // enabled again.
                sendCodeButton.setText("重新获取");
                sendCodeButton.setEnabled(true);
            }
        }.start();
    }

    /**
     * Routes every click by comparing the view id with ids resolved by name at runtime. An if/else
     * chain is used because such ids are not compile-time constants and cannot be switch labels.
     */
    @Override
    public void onClick(View view) {
        Intent intent;
        String phone, code;
        if (view.getId() == Utils.getIdentifier("txtCode", "id")) {
            // Sending a code needs a non-empty, trimmed phone that passes Utils.isMobile; either
            // failure shows a toast and sends nothing.
            phone = phoneEdit.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.showLong(Utils.getString(Utils.getIdentifier("x_ep_input_phone", "string")));
                return;
            }
            if (!Utils.isMobile(phone)) {
                ToastUtils.showLong(Utils.getString(Utils.getIdentifier("x_ep_input_phone_error", "string")));
                return;
            }
            // Disabled before the request so that repeated taps cannot send several codes; the
            // HTTP callbacks enable it again.
            sendCodeButton.setEnabled(false);
            EPSDK.getInstance().showProgress();
            sendSmsCode(phone);
        } else if (view.getId() == Utils.getIdentifier("txtUserXY", "id")) {
            // Opens the user agreement URL from SdkConfig in XWebViewActivity with a fixed title;
            // the privacy branch below does the same with the privacy policy URL.
            intent = new Intent(activity, XWebViewActivity.class);
            intent.putExtra("title", "用户协议");
            intent.putExtra("url", SdkConfig.getInstance().getUserAgreementUrl());
            activity.startActivity(intent);
        } else if (view.getId() == Utils.getIdentifier("txtUserYS", "id")) {
            intent = new Intent(activity, XWebViewActivity.class);
            intent.putExtra("title", "隐私政策");
            intent.putExtra("url", SdkConfig.getInstance().getPrivacyPolicyUrl());
            activity.startActivity(intent);
        } else if (view.getId() == Utils.getIdentifier("x_login_go", "id")) {
            // SMS login checks the phone the same way as sending a code and then requires a
            // non-empty code; the code's format is not checked here.
            phone = phoneEdit.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.showLong(Utils.getString(Utils.getIdentifier("x_ep_input_phone", "string")));
                return;
            }
            if (!Utils.isMobile(phone)) {
                ToastUtils.showLong(Utils.getString(Utils.getIdentifier("x_ep_input_phone_error", "string")));
                return;
            }
            code = codeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                ToastUtils.showLong(Utils.getString(Utils.getIdentifier("x_ep_code_not_empty", "string")));
                return;
            }
            // Without agreement, this dialog is dismissed and PrivacyDialog is shown. Only its
            // onAgree marks agreement and continues the login, using the phone and code read
            // before the dismiss.
            if (!agreeIcon.getTag().toString().equals("1")) {
                dismiss();
                new PrivacyDialog(activity, this, new PrivacyDialog.AgreeListener() {
                    @Override
                    public void onAgree() {
                        agreeIcon.setTag("1");
                        agreeIcon.setImageResource(ResourceUtils.getResourceID(activity, "R.mipmap.v_icon_agree"));
                        agreeIcon.setColorFilter(Color.parseColor(SdkConfig.getInstance().getIconColor()), PorterDuff.Mode.SRC_ATOP);
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("phone", phone);
                            jsonObject.put("verifyCode", code);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // PhoneLoginDialog.this is needed because inside the anonymous listener,
                        // this refers to the listener.
                        LoginApi.getInstance().login(jsonObject.toString(), "smsLogin", PhoneLoginDialog.this);
                    }
                }).show();

            } else {
                // With agreement already given, the phone and verifyCode payload goes straight to
                // LoginApi with type "smsLogin".
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("phone", phone);
                    jsonObject.put("verifyCode", code);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                LoginApi.getInstance().login(jsonObject.toString(), "smsLogin", this);
            }
        } else if (view.getId() == Utils.getIdentifier("txtFastGame", "id")) {
            // Fast login passes through the same agreement gate as SMS login before fastLogin
            // runs.
            if (!agreeIcon.getTag().toString().equals("1")) {
                dismiss();
                new PrivacyDialog(activity, this, new PrivacyDialog.AgreeListener() {
                    @Override
                    public void onAgree() {
                        agreeIcon.setTag("1");
                        agreeIcon.setImageResource(ResourceUtils.getResourceID(activity, "R.mipmap.v_icon_agree"));
                        agreeIcon.setColorFilter(Color.parseColor(SdkConfig.getInstance().getIconColor()), PorterDuff.Mode.SRC_ATOP);
                        fastLogin();
                    }
                }).show();
            } else {
                fastLogin();
            }
        } else if (view.getId() == Utils.getIdentifier("imgAccount", "id")) {
            // Replaces this dialog with the account LoginDialog; no agreement check is made on
            // this path.
            dismiss();
            new LoginDialog(activity).show();
        } else if (view.getId() == Utils.getIdentifier("mAgree", "id")) {
            // Tapping the checkbox flips the tag between "0" and "1" and swaps the image to match,
            // keeping state and picture in step.
            if ("1".equals(agreeIcon.getTag().toString())) {
                agreeIcon.setTag("0");
                agreeIcon.setImageResource(ResourceUtils.getResourceID(activity, "R.mipmap.v_icon_agree_no"));
            } else {
                agreeIcon.setTag("1");
                agreeIcon.setImageResource(ResourceUtils.getResourceID(activity, "R.mipmap.v_icon_agree"));
            }
            agreeIcon.setColorFilter(Color.parseColor(SdkConfig.getInstance().getIconColor()), PorterDuff.Mode.SRC_ATOP);
        } else if (view.getId() == Utils.getIdentifier("imgOneKey", "id")) {
            // One-key login needs mobile data turned on; otherwise a toast is shown and this
            // dialog stays open. No agreement check is made first.
            if (!OneKeyLoginHelper.getInstance(activity).isMobileDataEnabled()) {
                ToastUtils.showShort("请先开启手机数据流量");
                return;
            }
            dismiss();
            OneKeyLoginHelper.getInstance(activity).login();
        } else if (view.getId() == Utils.getIdentifier("imgTapTap", "id")) {
            // TapTap login uses the same agreement gate, and after agreement it passes this dialog
            // to TapLoginManager.
            if (!agreeIcon.getTag().toString().equals("1")) {
                dismiss();
                new PrivacyDialog(activity, this, new PrivacyDialog.AgreeListener() {
                    @Override
                    public void onAgree() {
                        agreeIcon.setTag("1");
                        agreeIcon.setImageResource(ResourceUtils.getResourceID(activity, "R.mipmap.v_icon_agree"));
                        agreeIcon.setColorFilter(Color.parseColor(SdkConfig.getInstance().getIconColor()), PorterDuff.Mode.SRC_ATOP);
                        TapLoginManager.getInstance().login(activity, PhoneLoginDialog.this);
                    }
                }).show();
            } else {
                TapLoginManager.getInstance().login(activity, this);
            }
        } else if (view.getId() == Utils.getIdentifier("ysInfo", "id")) {
            // Toggles the agreement state by tint only, without changing the icon image
            String color;
            if ("1".equals(agreeIcon.getTag().toString())) {
                agreeIcon.setTag("0");
                color = SdkConfig.getInstance().getMainColor();
            } else {
                agreeIcon.setTag("1");
                color = SdkConfig.getInstance().getIconColor();
            }
            agreeIcon.setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before initViews, because initViews looks up every view in this
        // layout.
        super.onCreate(savedInstanceState);
        setContentView(Utils.getIdentifier("v_login_phone_view", "layout"));
        // Notifies EPSDK through onLoginShow each time the dialog is created.
        EPSDK.getInstance().onLoginShow();
        // Back presses and touches outside the dialog do not close it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(Utils.getIdentifier("v_autologin_dialog_anim", "style"));// 添加动画
        initViews();
    }
}
