/*
 * Persists the current user as JSON in the private preferences "ep_sdk_account", reached through
 * EPSDK's activity, so EPSDK.init must have run. setCurrentUser stores UserInfo.toJson, which
 * leaves out password and newAccount, so a user read back has password "" and newAccount false.
 */
package com.lordarex.sdk.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.lordarex.sdk.EPSDK;
import com.lordarex.sdk.model.user.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/** Keeps the logged-in user in the app's preferences. */
public class AccountManager {

    private static AccountManager instance;

    public static AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    private static SharedPreferences prefs() {
        return EPSDK.getInstance().getActivity().getSharedPreferences("ep_sdk_account", Context.MODE_PRIVATE);
    }

    public static UserInfo getCurrentUser() {
        String user = prefs().getString("user", null);
        try {
            // No stored user and a stored value that is not valid JSON both give null.
            return user == null ? null : new UserInfo(new JSONObject(user));
        } catch (JSONException e) {
            return null;
        }
    }

    public void setCurrentUser(UserInfo user) {
        prefs().edit().putString("user", user.toJson()).apply();
    }

    public String getToken() {
        UserInfo user = getCurrentUser();
        return user == null ? "" : user.getToken();
    }
}
