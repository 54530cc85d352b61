/*
 * Checks for a connected mobile network and logs in with a token from OneKeyAuth, sent to LoginApi
 * as {"token": ...} with type oneKeyLogin. getInstance stores the given activity on the shared
 * instance on every call, so both methods use the newest caller's activity.
 */
package com.lordarex.sdk.tap;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lordarex.sdk.login.api.LoginApi;
import com.onekey.auth.OneKeyAuth;

import org.json.JSONException;
import org.json.JSONObject;

/** Login by the carrier's one-key sign-in, which needs mobile data. */
public class OneKeyLoginHelper {

    private static OneKeyLoginHelper instance;

    private Activity activity;

    public static OneKeyLoginHelper getInstance(Activity activity) {
        if (instance == null) {
            instance = new OneKeyLoginHelper();
        }
        instance.activity = activity;
        return instance;
    }

    public boolean isMobileDataEnabled() {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // No network info for the mobile type, as on a device without one, counts as off.
        return mobile != null && mobile.isConnected();
    }

    public void login() {
        try {
            JSONObject data = new JSONObject();
            data.put("token", OneKeyAuth.getLoginToken(activity));
            // The activity is passed as caller; as it is not a Dialog, LoginApi leaves it open.
            LoginApi.getInstance().login(data.toString(), "oneKeyLogin", activity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
