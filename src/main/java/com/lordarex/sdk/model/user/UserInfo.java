/*
 * Reads a login answer's data object once into final fields and writes part of it back as JSON.
 * Missing keys become "" or false through optString and optBoolean, so even an empty object gives
 * a UserInfo. Since toJson leaves out newAccount and password, a user rebuilt from that JSON, as
 * AccountManager does, has newAccount false and password "".
 */
package com.lordarex.sdk.model.user;

import org.json.JSONException;
import org.json.JSONObject;

/** The user a login returns: the server's answer data. */
public class UserInfo {

    private final String mobileUserId;
    private final String userName;
    private final String token;
    private final boolean newAccount;
    private final String password;

    public UserInfo(JSONObject data) {
        mobileUserId = data.optString("mobileUserId");
        userName = data.optString("userName");
        token = data.optString("token");
        newAccount = data.optBoolean("newAccount");
        password = data.optString("password");
    }

    public String getMobileUserId() {
        return mobileUserId;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }

    public boolean isNewAccount() {
        return newAccount;
    }

    public String getPassword() {
        return password;
    }

    /** The user as reported to the game; the password stays out. */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("mobileUserId", mobileUserId);
            json.put("userName", userName);
            json.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
