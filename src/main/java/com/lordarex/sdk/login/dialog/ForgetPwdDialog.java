/*
 * Resets a password in two requests to the login service: sendSms with the phone, then resetPwd
 * with phone, SMS code and new password. onClick checks the shared phone field for both buttons,
 * builds the form and hands it to post, which shows the progress dialog and re-enables the send
 * button when the answer comes. After a reset that succeeds, and on back, the dialog closes and a
 * fresh LoginDialog opens on the same activity.
 */
package com.lordarex.sdk.login.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordarex.sdk.EPSDK;
import com.lordarex.sdk.config.SdkConfig;
import com.lordarex.sdk.http.HttpCallback;
import com.lordarex.sdk.http.HttpClient;
import com.lordarex.sdk.login.BaseDialog;
import com.lordarex.sdk.utils.ToastUtils;
import com.lordarex.sdk.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** Resets the password with the phone, an SMS code and a new password, then goes back to LoginDialog. */
public class ForgetPwdDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Kept so a new LoginDialog can be built on the same activity.
     */
    private Activity activity;
    private EditText phoneEdit, codeEdit, pwdEdit;
    private TextView sendCodeButton;

    public ForgetPwdDialog(Activity activity) {
        // The theme is found by resource name; getIdentifier gives 0 when the style is missing.
        super(activity, Utils.getIdentifier("x_dialog_with_alpha", "style"));
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Utils.getIdentifier("v_forget_pwd_view", "layout"));
        // Neither the system back key nor an outside touch closes it; only the back button and a
        // successful reset call dismiss.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        getWindow().setWindowAnimations(Utils.getIdentifier("v_autologin_dialog_anim", "style"));

        phoneEdit = findViewById(Utils.getIdentifier("x_fp_phone", "id"));
        codeEdit = findViewById(Utils.getIdentifier("x_fp_code", "id"));
        pwdEdit = findViewById(Utils.getIdentifier("x_fp_pwd", "id"));
        sendCodeButton = findViewById(Utils.getIdentifier("x_fp_send", "id"));
        Button okButton = findViewById(Utils.getIdentifier("x_fp_ok", "id"));
        TextView backButton = findViewById(Utils.getIdentifier("x_fp_back", "id"));
        sendCodeButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // Colours come from SdkConfig, so a missing colour key makes Color.parseColor throw here.
        Utils.setSDKBg((LinearLayout) findViewById(Utils.getIdentifier("x_fp_all", "id")));
        Utils.setSDKBtnBg(okButton);
        Utils.setSDKTextColor(sendCodeButton);
        Utils.setSDKTextColor(backButton);
        Utils.setSDKTextColor(phoneEdit);
        Utils.setSDKTextColor(codeEdit);
        Utils.setSDKTextColor(pwdEdit);
    }

    @Override
    public void onClick(View view) {
        // Checked before any input is read, so back works with empty fields.
        if (view.getId() == Utils.getIdentifier("x_fp_back", "id")) {
            dismiss();
            new LoginDialog(activity).show();
            return;
        }
        // Trimmed, so spaces around the number are ignored.
        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showLong(Utils.getString(Utils.getIdentifier("x_ep_input_phone", "string")));
            return;
        }
        // Needs exactly 11 digits, the first 1 and the second 3 to 9: a number starting 13 passes,
        // one starting 12 fails.
        if (!Utils.isMobile(phone)) {
            ToastUtils.showLong(Utils.getString(Utils.getIdentifier("x_ep_input_phone_error", "string")));
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("gameAppId", SdkConfig.getInstance().getGameAppId());
        map.put("phone", phone);
        if (view.getId() == Utils.getIdentifier("x_fp_send", "id")) {
            // Disabled so the code is not requested twice; post re-enables it when the answer or
            // the failure arrives.
            sendCodeButton.setEnabled(false);
            post("sendSms", map, null);
            return;
        }
        String code = codeEdit.getText().toString().trim();
        String password = pwdEdit.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showLong(Utils.getString(Utils.getIdentifier("x_ep_code_not_empty", "string")));
            return;
        }
        // Rejects passwords under 6 characters after trimming: 5 characters fail, 6 pass.
        if (password.length() < 6) {
            ToastUtils.showLong("密码长度必须大于6位");
            return;
        }
        // The reset reuses the map that already holds gameAppId and phone.
        map.put("verifyCode", code);
        map.put("password", password);
        post("resetPwd", map, "密码已重置，请重新登录");
    }

    /** Posts to the login service; a reset that succeeds goes back to LoginDialog. */
    private void post(final String path, Map<String, String> map, final String succeedMsg) {
        EPSDK.getInstance().showProgress();
        HttpClient.getInstance().url(SdkConfig.getInstance().getBaseUrl() + "/easily-plus-server/mobile/epsdklogin/" + path).params(map).execute(new HttpCallback() {
            @Override
            public void onSucceed(String body) {
                EPSDK.getInstance().hideProgress();
                // Re-enabled after either request, resetPwd included, and likewise on failure
                // below.
                sendCodeButton.setEnabled(true);
                try {
                    JSONObject json = new JSONObject(body);
                    if (json.optInt("status") != 200) {
                        ToastUtils.showLong(json.optString("msg"));
                    } else if (succeedMsg == null) {
                        ToastUtils.showLong(Utils.getString(Utils.getIdentifier("x_ep_sendcode_succ", "string")));
                    } else {
                        ToastUtils.showLong(succeedMsg);
                        dismiss();
                        new LoginDialog(activity).show();
                    }
                } catch (JSONException e) {
                    ToastUtils.showLong(e.getMessage());
                }
            }

            @Override
            public void onFailed(Throwable e) {
                EPSDK.getInstance().hideProgress();
                sendCodeButton.setEnabled(true);
                ToastUtils.showLong(e.getMessage());
            }
        });
    }
}
