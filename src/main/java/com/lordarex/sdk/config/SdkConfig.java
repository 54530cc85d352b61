/*
 * Reads the shipped JSON config through load and answers every getter from it by key. The getters
 * use optString and optBoolean, so a key missing from the file gives "" or false: colours and URLs
 * come back empty and every login and pay option is off. load is called from EPSDK.init, so
 * getters called earlier see an empty object.
 */
package com.lordarex.sdk.config;

import android.content.Context;

import com.lordarex.sdk.account.AccountManager;
import com.lordarex.sdk.utils.Utils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's settings, read from the shipped file assets/ep_sdk_config.json.
 */
public class SdkConfig {

    private static final String FILE = "ep_sdk_config.json";
    private static SdkConfig instance;

    /**
     * Empty until load succeeds; a failed load leaves the earlier object in place.
     */
    JSONObject values = new JSONObject();

    public static SdkConfig getInstance() {
        if (instance == null) {
            instance = new SdkConfig();
        }
        return instance;
    }

    public void load(Context context) {
        try {
            // Assigned only once the whole file has parsed, so an error never leaves half-read
            // values.
            values = Utils.readJsonAsset(context, FILE);
        } catch (IOException | JSONException e) {
            // The failure becomes an unchecked exception with its cause kept, so a broken or
            // missing asset stops init instead of running on defaults.
            throw new IllegalStateException("cannot read " + FILE, e);
        }
    }

    public String getUiStyle() { return values.optString("uiStyle"); }
    public String getMainColor() { return values.optString("mainColor"); }
    public String getIconColor() { return values.optString("iconColor"); }
    public String getBgColor() { return values.optString("bgColor"); }
    public String getTextColor() { return values.optString("textColor"); }
    public String getButtonTextColor() { return values.optString("buttonTextColor"); }
    public String getThemeColor() { return values.optString("themeColor"); }
    public String getCloseColor() { return values.optString("closeColor"); }

    public boolean isAccountLoginEnabled() { return values.optBoolean("accountLogin"); }
    public boolean isFastLoginEnabled() { return values.optBoolean("fastLogin"); }
    public boolean isSmsLoginEnabled() { return values.optBoolean("smsLogin"); }
    public boolean isOneKeyLoginEnabled() { return values.optBoolean("oneKeyLogin"); }
    public boolean isTapTapLoginEnabled() { return values.optBoolean("tapTapLogin"); }

    public boolean isPayCheckEnabled() { return values.optBoolean("payCheck"); }
    public boolean isAlipayEnabled() { return values.optBoolean("alipay"); }
    public boolean isWechatPayEnabled() { return values.optBoolean("wechatPay"); }
    public boolean isWechatAppPay() { return values.optBoolean("wechatAppPay"); }

    public String getUserAgreementUrl() { return values.optString("userAgreementUrl"); }
    public String getPrivacyPolicyUrl() { return values.optString("privacyPolicyUrl"); }
    public String getGameAppId() { return values.optString("gameAppId"); }
    public String getBaseUrl() { return values.optString("baseUrl"); }

    public String getTapClientId() { return values.optString("tapClientId"); }
    public String getTapClientToken() { return values.optString("tapClientToken"); }
    public String getTapServerUrl() { return values.optString("tapServerUrl"); }

    public boolean isLoggedIn() {
        // Read from preferences on every call, so it follows AccountManager.setCurrentUser at
        // once.
        return AccountManager.getCurrentUser() != null;
    }

    public String getTimeStamp() {
        // Seconds, not milliseconds: 1700000000123 ms gives "1700000000". LoginApi both sends and
        // signs this string.
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
