/* Stand-in for the TapTap sign-in SDK (a sign-in service): the access token a login gives. */
package com.taptap.sdk;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class AccessToken {

    /**
     * Random here; TapTap's server issues the real kid and key.
     */
    final String kid = UUID.randomUUID().toString();
    private final String macKey = UUID.randomUUID().toString().replace("-", "");

    public String toJsonString() {
        try {
            return new JSONObject().put("kid", kid).put("mac_key", macKey)
                    .put("token_type", "mac").put("mac_algorithm", "hmac-sha-1").toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
