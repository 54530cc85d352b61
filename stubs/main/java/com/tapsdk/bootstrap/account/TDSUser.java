/*
 * Stand-in for the TapTap sign-in SDK (a sign-in service): the account-flow user. Logging in runs
 * the TapTap login stand-in, which succeeds at once, and makes a user from its token and profile.
 */
package com.tapsdk.bootstrap.account;

import android.app.Activity;

import com.tapsdk.bootstrap.Callback;
import com.taptap.sdk.AccessToken;
import com.taptap.sdk.AccountGlobalError;
import com.taptap.sdk.Profile;
import com.taptap.sdk.TapLoginHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TDSUser {

    private static TDSUser current;

    private final String objectId;
    private final Map<String, Object> fields = new HashMap<>();

    private TDSUser(String objectId, Profile profile) {
        this.objectId = objectId;
        fields.put("nickname", profile.getName());
        fields.put("avatar", profile.getAvatar());
    }

    public static TDSUser currentUser() {
        return current;
    }

    public static void loginWithTapTap(Activity activity, final Callback<TDSUser> callback, String... permissions) {
        TapLoginHelper.registerLoginCallback(new TapLoginHelper.TapLoginResultCallback() {
            @Override
            public void onLoginSuccess(AccessToken token) {
                Profile profile = TapLoginHelper.getCurrentProfile();
                // The object id is built from the openid here; TapTap's SDK gets it from its
                // account server.
                current = new TDSUser("tds-" + profile.getOpenid(), profile);
                callback.onSuccess(current);
            }

            // Cancel and error leave the callback uncalled here; TapTap's SDK reports them through
            // onFail.
            @Override
            public void onLoginCancel() {
            }

            @Override
            public void onLoginError(AccountGlobalError error) {
            }
        });
        TapLoginHelper.startTapLogin(activity, permissions);
    }

    public String getObjectId() {
        return objectId;
    }

    public String toJSONInfo() {
        Map<String, Object> info = new HashMap<>(fields);
        info.put("objectId", objectId);
        return new JSONObject(info).toString();
    }
}
