/* Stand-in for the TapTap sign-in SDK (a sign-in service): the signed-in player's profile. */
package com.taptap.sdk;

import org.json.JSONException;
import org.json.JSONObject;

public class Profile {

    private final String openid;

    Profile(String openid) {
        this.openid = openid;
    }

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return "union-" + openid;
    }

    public String getName() {
        return "TapTap-" + openid.substring(0, 6);
    }

    public String getAvatar() {
        // Empty here; TapTap gives the avatar.
        return "";
    }

    public String toJsonString() {
        try {
            return new JSONObject().put("openid", openid).put("unionid", getUnionid()).put("name", getName()).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
