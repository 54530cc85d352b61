/*
 * Shows the account-and-password login screen and sends the player to whichever other login paths
 * the SDK config enables: device-based fast login, phone SMS, one-key and TapTap. onCreate builds
 * and tints the views and wires every clickable view to the single onClick handler, which tells
 * them apart by resource id. The agreement checkbox keeps its state in its view tag ("1" agreed,
 * "0" not). Fast, account and TapTap login check that tag first. If it is unset, the dialog
 * dismisses itself and shows a PrivacyDialog whose agree callback ticks the box and resumes the
 * pending login. Logins go through LoginApi, with this dialog passed as the callback target.
 */
package com.lordarex.sdk.login.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordarex.sdk.EPSDK;
import com.lordarex.sdk.config.SdkConfig;
import com.lordarex.sdk.device.DeviceIdUtils;
import com.lordarex.sdk.login.BaseDialog;
import com.lordarex.sdk.login.api.LoginApi;
import com.lordarex.sdk.floating.ui.XWebViewActivity;
import com.lordarex.sdk.tap.OneKeyLoginHelper;
import com.lordarex.sdk.tap.TapLoginManager;
import com.lordarex.sdk.utils.ResourceUtils;
import com.lordarex.sdk.utils.ToastUtils;
import com.lordarex.sdk.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Kept from the constructor. It is the parent for every dialog and web page this screen opens,
     * and it is used to look up the agreement image resource ids.
     */
    private Activity activity;

    private ImageView fastGameButton;
    private EditText passwordInput;
    private EditText usernameInput;
    private ImageView eyeButton;
    private ImageView clearButton;
    private Button loginButton;
    private LinearLayout forgetPwdLayout;
    private ImageView smsButton;
    private ImageView oneKeyButton;
    private ImageView tapTapButton;
    private LinearLayout agreeLayout;
    /**
     * Its tag string holds the agreement state that gates fast, account and TapTap login. Only
     * onClick and the PrivacyDialog agree callbacks change it.
     */
    private ImageView agreeCheck;
    private TextView userAgreementText;
    private TextView privacyPolicyText;

    private RelativeLayout rootLayout;
    private TextView titleText;
    private TextView privacyInfoText;
    private TextView andText;
    private ImageView userIcon;
    private ImageView pwdIcon;
    private ImageView userArrow;
    private View userHLine;
    private View userSeparator;
    private View pwdHLine;
    private View pwdIconLine;
    private TextView showPwdLabel;
    private TextView lineText;

    /**
     * Styles, layouts and ids are all looked up by name at runtime through Utils.getIdentifier, so
     * each must exist under exactly these names in the app's resources.
     */
    public LoginDialog(Activity activity) {
        super(activity, Utils.getIdentifier("x_dialog_with_alpha", "style"));
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before any findViewById call below, or every lookup finds
        // nothing.
        setContentView(Utils.getIdentifier("v_account_pwd_loginview", "layout"));
        // Notifies the SDK each time the login screen is built.
        EPSDK.getInstance().onLoginShow();
        // Back presses and outside taps can't close the dialog. The player leaves it only through
        // the onClick branches that dismiss it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        getWindow().setWindowAnimations(Utils.getIdentifier("v_autologin_dialog_anim", "style"));

        // 本机登录
        fastGameButton = findViewById(Utils.getIdentifier("txtFastGame", "id"));
        // 确定登录
        loginButton = findViewById(Utils.getIdentifier("x_login_go", "id"));
        // 忘记密码
        forgetPwdLayout = findViewById(Utils.getIdentifier("x_forgetpwd", "id"));
        // 手机号登录
        smsButton = findViewById(Utils.getIdentifier("imgSMS", "id"));
        // 一键登录
        oneKeyButton = findViewById(Utils.getIdentifier("imgOneKey", "id"));
        // taptap登录
        tapTapButton = findViewById(Utils.getIdentifier("imgTapTap", "id"));
        // 登录协议
        agreeLayout = findViewById(Utils.getIdentifier("layAgree", "id"));
        agreeCheck = findViewById(Utils.getIdentifier("mAgree", "id"));
        userAgreementText = findViewById(Utils.getIdentifier("txtUserXY", "id"));
        privacyPolicyText = findViewById(Utils.getIdentifier("txtUserYS", "id"));
        // 用户名
        usernameInput = findViewById(Utils.getIdentifier("x_login_username", "id"));
        // 密码
        passwordInput = findViewById(Utils.getIdentifier("x_login_userpwd", "id"));
        // 明文密码
        eyeButton = findViewById(Utils.getIdentifier("imgEye", "id"));
        // 清空
        clearButton = findViewById(Utils.getIdentifier("imgClear", "id"));
        //背景
        rootLayout = findViewById(Utils.getIdentifier("layAll", "id"));
        //标题
        titleText = findViewById(Utils.getIdentifier("txtTitleView", "id"));
        privacyInfoText = findViewById(Utils.getIdentifier("ysInfo", "id"));
        andText = findViewById(Utils.getIdentifier("txtHe", "id"));
        //用户图标
        userIcon = findViewById(Utils.getIdentifier("tImagUser", "id"));
        //密码图标
        pwdIcon = findViewById(Utils.getIdentifier("tImgPwd", "id"));
        //用户下拉图标
        userArrow = findViewById(Utils.getIdentifier("tUserArrow", "id"));
        //用户水平线
        userHLine = findViewById(Utils.getIdentifier("tUserHLine", "id"));
        //用户分隔线
        userSeparator = findViewById(Utils.getIdentifier("tUserLine", "id"));
        //密码水平线
        pwdHLine = findViewById(Utils.getIdentifier("tPwdHLine", "id"));
        //密码图标分隔线
        pwdIconLine = findViewById(Utils.getIdentifier("tImgPwdLine", "id"));
        //显示密码
        showPwdLabel = findViewById(Utils.getIdentifier("x_login_showpwdImg", "id"));
        //登录提示
        TextView logintf = findViewById(Utils.getIdentifier("x_login_tip", "id"));
        lineText = findViewById(Utils.getIdentifier("txtLine", "id"));

        // The extra background layer is shown only when the UI style string is exactly "brown";
        // any other value hides it.
        RelativeLayout rBg = findViewById(Utils.getIdentifier("loginbrgjb", "id"));
        rBg.setVisibility(SdkConfig.getInstance().getUiStyle().equals("brown")?View.VISIBLE:View.GONE);

        // All these views share onClick, which matches the clicked view's id against the same
        // resource names looked up here, so renaming an id means changing both places.
        fastGameButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        forgetPwdLayout.setOnClickListener(this);
        smsButton.setOnClickListener(this);
        oneKeyButton.setOnClickListener(this);
        tapTapButton.setOnClickListener(this);
        agreeCheck.setOnClickListener(this);
        userAgreementText.setOnClickListener(this);
        privacyPolicyText.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        eyeButton.setOnClickListener(this);

        Utils.setSDKBg(rootLayout);
        Utils.setSDKBtnBg(loginButton);
        Utils.setSDKTextColor(titleText);
        Utils.setSDKTextColor(showPwdLabel);
        Utils.setSDKTextColor(userAgreementText);
        Utils.setSDKTextColor(privacyPolicyText);
        Utils.setSDKTextColor(privacyInfoText);
        Utils.setSDKTextColor(andText);
        Utils.setSDKTextColor(logintf);
        Utils.setSDKTextColor(lineText);
        // Color.parseColor throws IllegalArgumentException for a string it can't parse, so the
        // configured main color must be a valid color string such as #RRGGBB or onCreate fails.
        userIcon.setColorFilter(Color.parseColor(SdkConfig.getInstance().getMainColor()), PorterDuff.Mode.SRC_ATOP);
        clearButton.setColorFilter(Color.parseColor(SdkConfig.getInstance().getMainColor()), PorterDuff.Mode.SRC_ATOP);
        pwdIcon.setColorFilter(Color.parseColor(SdkConfig.getInstance().getMainColor()), PorterDuff.Mode.SRC_ATOP);
        eyeButton.setColorFilter(Color.parseColor(SdkConfig.getInstance().getMainColor()), PorterDuff.Mode.SRC_ATOP);
        userArrow.setColorFilter(Color.parseColor(SdkConfig.getInstance().getMainColor()), PorterDuff.Mode.SRC_ATOP);
        Utils.setSDKTextColor(usernameInput);
        usernameInput.setHintTextColor(Color.parseColor(SdkConfig.getInstance().getMainColor()));
        Utils.setSDKTextColor(passwordInput);
        passwordInput.setHintTextColor(Color.parseColor(SdkConfig.getInstance().getMainColor()));
        userHLine.setBackgroundColor(Color.parseColor(SdkConfig.getInstance().getMainColor()));
        userSeparator.setBackgroundColor(Color.parseColor(SdkConfig.getInstance().getMainColor()));
        pwdHLine.setBackgroundColor(Color.parseColor(SdkConfig.getInstance().getMainColor()));
        pwdIconLine.setBackgroundColor(Color.parseColor(SdkConfig.getInstance().getMainColor()));

        // Each alternative login icon is hidden when its config flag is off. Only the visible ones
        // get the icon tint.
        if (!SdkConfig.getInstance().isSmsLoginEnabled())
            smsButton.setVisibility(View.GONE);
        else
            smsButton.setColorFilter(Color.parseColor(SdkConfig.getInstance().getIconColor()), PorterDuff.Mode.SRC_ATOP);
        if (!SdkConfig.getInstance().isOneKeyLoginEnabled())
            oneKeyButton.setVisibility(View.GONE);
        else
            oneKeyButton.setColorFilter(Color.parseColor(SdkConfig.getInstance().getIconColor()), PorterDuff.Mode.SRC_ATOP);
        if (!SdkConfig.getInstance().isTapTapLoginEnabled())
            tapTapButton.setVisibility(View.GONE);
        else
            tapTapButton.setColorFilter(Color.parseColor(SdkConfig.getInstance().getIconColor()), PorterDuff.Mode.SRC_ATOP);
        if (!SdkConfig.getInstance().isFastLoginEnabled())
            fastGameButton.setVisibility(View.GONE);
        else
            fastGameButton.setColorFilter(Color.parseColor(SdkConfig.getInstance().getIconColor()), PorterDuff.Mode.SRC_ATOP);

        // Every onCreate starts with the agreement unchecked: tag "0" plus the empty-box image.
        agreeCheck.setTag("0");
        agreeCheck.setImageResource(ResourceUtils.getResourceID(activity, "R.mipmap.v_icon_agree_no"));
        agreeCheck.setColorFilter(Color.parseColor(SdkConfig.getInstance().getIconColor()), PorterDuff.Mode.SRC_ATOP);

        usernameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The check is made on trimmed text, so a name made only of spaces counts as empty
                // and the clear icon stays hidden until a non-space character is typed.
                if(TextUtils.isEmpty(usernameInput.getText().toString().trim())) {
                    clearButton.setVisibility(View.GONE);
                }else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        });

        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Likewise, the show-password icon appears only while the password holds a
                // non-space character.
                if(TextUtils.isEmpty(passwordInput.getText().toString().trim())) {
                    eyeButton.setVisibility(View.GONE);
                }else {
                    eyeButton.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Each branch compares the clicked view's id with an id looked up by name on this call.
        // The branches are independent and the first match wins.
        if (v.getId() == Utils.getIdentifier("txtFastGame", "id")) {
            // Agreement not given: this dialog is dismissed and passed to PrivacyDialog as its
            // parent so it can be reshown. Fast login then starts only from the agree callback.
            if (!agreeCheck.getTag().toString().equals("1")) {
                dismiss();
                PrivacyDialog aDialog = new PrivacyDialog(activity, this, new PrivacyDialog.AgreeListener() {
                    @Override
                    public void onAgree() {
                        agreeCheck.setTag("1");
                        agreeCheck.setImageResource(ResourceUtils.getResourceID(activity, "R.mipmap.v_icon_agree"));
                        agreeCheck.setColorFilter(Color.parseColor(SdkConfig.getInstance().getIconColor()), PorterDuff.Mode.SRC_ATOP);
                        fastLogin();
                    }
                });
                aDialog.show();
            } else {
                fastLogin();
            }
        } else if (v.getId() == Utils.getIdentifier("x_login_go", "id")) {
            // Both fields are trimmed before validation and before sending, so leading or trailing
            // spaces never reach LoginApi.
            final String username = usernameInput.getText().toString().trim();
            final String password = passwordInput.getText().toString().trim();
            if (TextUtils.isEmpty(username)) {
                ToastUtils.showLong("用户名不能为空");
                return;
            }
            // Allows lowercase letters, digits, underscore and hyphen, 6 to 20 characters.
            // "player_01" passes, "Player1" fails on the capital letter, and "ab_cd" fails at 5
            // characters.
            if (!username.matches("^[a-z0-9_-]{6,20}$")) {
                ToastUtils.showLong("用户名只能包含小写字符，数字或下划线，且长度大于6位小于20位");
                return;
            }
            if (TextUtils.isEmpty(password)) {
                ToastUtils.showLong("密码不能为空");
                return;
            }
            // Length is counted after trimming: "12345" is rejected and "123456" passes.
            if (password.length() < 6) {
                ToastUtils.showLong("密码长度必须大于6位");
                return;
            }
            // Validation runs before the agreement gate, so the privacy prompt appears only for
            // input that already passed. The callback reuses the captured final username and
            // password.
            if (!agreeCheck.getTag().toString().equals("1")) {
                dismiss();
                PrivacyDialog aDialog = new PrivacyDialog(activity, this, new PrivacyDialog.AgreeListener() {
                    @Override
                    public void onAgree() {
                        agreeCheck.setTag("1");
                        agreeCheck.setImageResource(ResourceUtils.getResourceID(activity, "R.mipmap.v_icon_agree"));
                        agreeCheck.setColorFilter(Color.parseColor(SdkConfig.getInstance().getIconColor()), PorterDuff.Mode.SRC_ATOP);
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("userName", username);
                            jsonObject.put("password", password);
                            // Inside the anonymous listener, this would be the listener, so
                            // LoginDialog.this is needed to pass the dialog as the callback
                            // target.
                            LoginApi.getInstance().login(jsonObject.toString(), "normalLogin", LoginDialog.this);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                aDialog.show();
            } else {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("userName", username);
                    jsonObject.put("password", password);
                    LoginApi.getInstance().login(jsonObject.toString(), "normalLogin", this);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (v.getId() == Utils.getIdentifier("x_forgetpwd", "id")) {
            // Swaps screens: this dialog closes and the password reset dialog opens on the same
            // activity.
            dismiss();
            ForgetPwdDialog forgetPwdDialog = new ForgetPwdDialog(activity);
            forgetPwdDialog.show();
        } else if (v.getId() == Utils.getIdentifier("imgSMS", "id")) {
            dismiss();
            PhoneLoginDialog phoneLoginDialog = new PhoneLoginDialog(activity, "");
            phoneLoginDialog.show();
        } else if (v.getId() == Utils.getIdentifier("imgOneKey", "id")) {
            // Mobile data is checked before dismissing, so when it is off the toast shows and this
            // dialog stays open.
            if (!OneKeyLoginHelper.getInstance(activity).isMobileDataEnabled()) {
                ToastUtils.showShort("请先开启手机数据流量");
                return;
            }
            dismiss();
            // After dismissing, control passes wholly to OneKeyLoginHelper; this dialog is not
            // handed over as a callback.
            OneKeyLoginHelper.getInstance(activity).login();
        } else if (v.getId() == Utils.getIdentifier("imgTapTap", "id")) {
            if (!agreeCheck.getTag().toString().equals("1")) {
                dismiss();
                PrivacyDialog aDialog = new PrivacyDialog(activity, this, new PrivacyDialog.AgreeListener() {
                    @Override
                    public void onAgree() {
                        agreeCheck.setTag("1");
                        agreeCheck.setImageResource(ResourceUtils.getResourceID(activity, "R.mipmap.v_icon_agree"));
                        agreeCheck.setColorFilter(Color.parseColor(SdkConfig.getInstance().getIconColor()), PorterDuff.Mode.SRC_ATOP);
                        // As in the account path, LoginDialog.this passes the dialog rather than
                        // the listener to TapLoginManager.
                        TapLoginManager.getInstance().login(activity, LoginDialog.this);
                    }
                });
                aDialog.show();
            } else {
                TapLoginManager.getInstance().login(activity, this);
            }
        } else if (v.getId() == Utils.getIdentifier("mAgree", "id")) {
            // A manual toggle between "1" and "0". Only this branch can clear the agreement; the
            // PrivacyDialog callbacks only ever set it to "1".
            if ("1".equals(agreeCheck.getTag().toString())) {
                agreeCheck.setTag("0");
                agreeCheck.setImageResource(ResourceUtils.getResourceID(activity, "R.mipmap.v_icon_agree_no"));
            } else {
                agreeCheck.setTag("1");
                agreeCheck.setImageResource(ResourceUtils.getResourceID(activity, "R.mipmap.v_icon_agree"));
            }
            agreeCheck.setColorFilter(Color.parseColor(SdkConfig.getInstance().getIconColor()), PorterDuff.Mode.SRC_ATOP);
        } else if (v.getId() == Utils.getIdentifier("txtUserXY", "id")) {
            // Opens the agreement page inside XWebViewActivity, passing the page title and the
            // configured address as the title and url extras.
            Intent intent = new Intent(activity, XWebViewActivity.class);
            intent.putExtra("title", "用户协议");
            intent.putExtra("url", SdkConfig.getInstance().getUserAgreementUrl());
            activity.startActivity(intent);
        } else if (v.getId() == Utils.getIdentifier("txtUserYS", "id")) {
            Intent intent = new Intent(activity, XWebViewActivity.class);
            intent.putExtra("title", "隐私政策");
            intent.putExtra("url", SdkConfig.getInstance().getPrivacyPolicyUrl());
            activity.startActivity(intent);
        } else if (v.getId() == Utils.getIdentifier("imgClear", "id")) {
            // Clearing the text fires the username watcher, which hides this clear icon again.
            usernameInput.setText("");
        } else if (v.getId() == Utils.getIdentifier("imgEye", "id")) {
            // The eye icon's tag records the masking mode. "1" means masked, so a click reveals
            // the password and stores "0"; any other tag masks it and stores "1".
            if (v.getTag().toString().equals("1")) {
                v.setTag("0");
                // Only the variation changes. TYPE_CLASS_TEXT is kept in both branches so the
                // field stays a text field.
                passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                v.setTag("1");
                passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        }
    }

    /**
     * Builds the device login payload: the device id, the config timestamp, and fastSign from
     * Utils.encryptMD5 over the two joined with no separator. For example, id "abc" and timestamp
     * "12345" are hashed as "abc12345". The request is sent in "fastLogin" mode with this dialog
     * as callback.
     */
    private void fastLogin() {
        String deviceId = DeviceIdUtils.getDeviceId();
        try {
            String timestamp = SdkConfig.getInstance().getTimeStamp();
            JSONObject jObject = new JSONObject();
            jObject.put("fastObjectId", deviceId);
            jObject.put("fastTimeStamp", timestamp);
            jObject.put("fastSign", Utils.encryptMD5(deviceId + timestamp));
            LoginApi.getInstance().login(jObject.toString(), "fastLogin", this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
