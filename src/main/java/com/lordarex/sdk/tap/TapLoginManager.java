/*
 * Signs a user in through the TapTap SDK and forwards the resulting token data to LoginApi.login
 * as a "taptapLogin" request. init chooses the setup from the configured server URL: with none,
 * TapLoginHelper gets only the client id; with one, TapBootstrap gets the client id, token and
 * URL. login reads the URL stored by init, so init must run first for login to take the matching
 * path. Both paths end in sendAuthData, and cancellations and errors are only logged.
 */
package com.lordarex.sdk.tap;

import android.app.Activity;

import com.lordarex.sdk.config.SdkConfig;
import com.lordarex.sdk.login.api.LoginApi;
import com.lordarex.sdk.utils.Utils;
import com.lordarex.sdk.utils.log.Log;
import com.tapsdk.bootstrap.Callback;
import com.tapsdk.bootstrap.TapBootstrap;
import com.tapsdk.bootstrap.account.TDSUser;
import com.tapsdk.bootstrap.exceptions.TapError;
import com.taptap.sdk.AccessToken;
import com.taptap.sdk.AccountGlobalError;
import com.taptap.sdk.Profile;
import com.taptap.sdk.TapLoginHelper;
import com.tds.common.entities.TapConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class TapLoginManager {

    private static TapLoginManager instance;

    /**
     * Set by init and read by login to choose the login path.
     */
    private String serverUrl = "";

    public TapLoginManager(){
    }
    public static TapLoginManager getInstance(){
        if(instance == null){
            instance = new TapLoginManager();
        }
        return instance;
    }

    /**
     * Builds the JSON payload, taking mac_key and kid from the access-token JSON. Profile fields
     * and objectId are added only when a TDSUser is given, and the profile fields only when a
     * current Profile exists. As a result the plain TapLoginHelper path sends just macKey and kid.
     * data is passed through to LoginApi.login, and if the token JSON cannot be parsed the error
     * is logged and no login request is made.
     */
    private void sendAuthData(String tamTapTapData, TDSUser user, Object data){
        try {
            Log.i("jsonAuth：" + tamTapTapData);
            JSONObject json = new JSONObject(tamTapTapData);
            String macKey = json.optString("mac_key");
            String kid = json.optString("kid");

            JSONObject tData = new JSONObject();
            tData.put("macKey", macKey);
            tData.put("kid", kid);
            if(user != null){
                String thirdid = user.getObjectId();
                Profile tp = TapLoginHelper.getCurrentProfile();
                if(tp != null){
                    String unionid = tp.getUnionid();
                    String openid = tp.getOpenid();
                    String name = tp.getName();
                    String icon = tp.getAvatar();
                    tData.put("unionid", unionid);
                    tData.put("openid", openid);
                    tData.put("name", name);
                    tData.put("avatar", icon);
                }
                tData.put("objectId", thirdid);

            }
            LoginApi.getInstance().login(tData.toString(), "taptapLogin", data);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("Taptap pareTapTapData：" + e.toString());
        }
    }

    private void loginWithTapAccount(Activity activity, final Object data){
        Log.d("Taptap 内建账号登录");
        // An existing current user is reused with the stored access token, which skips the login
        // screen. Otherwise loginWithTapTap asks for the public_profile scope, and on success it
        // sends the new token together with the returned user.
        TDSUser user = TDSUser.currentUser();
        if (user != null) {
            AccessToken token = TapLoginHelper.getCurrentAccessToken();
            String tamTapTapData =  token.toJsonString();
            sendAuthData(tamTapTapData, user, data);
        }else{
            TDSUser.loginWithTapTap(activity, new Callback<TDSUser>() {
                @Override
                public void onSuccess(TDSUser user) {
                    Log.i("Taptap onSuccess" + user.toJSONInfo());
                    AccessToken token = TapLoginHelper.getCurrentAccessToken();
                    String tamTapTapData =  token.toJsonString();
                    sendAuthData(tamTapTapData, user, data);
                }

                @Override
                public void onFail(TapError error) {
                    // The failure is only logged, and no result reaches LoginApi.
                    Log.i("Taptap onFail" + error.toJSON());
                }

            }, "public_profile");
        }
    }
    private void loginWithTapSdk(Activity activity, final Object data){
        Log.d("Taptap 单纯登录");
        // The callback is registered before startTapLogin so that it receives the login result. On
        // success it forwards the token without a user, so no profile fields are sent.
        TapLoginHelper.registerLoginCallback(new TapLoginHelper.TapLoginResultCallback() {
            @Override
            public void onLoginSuccess(AccessToken accessToken) {
                Log.i("onLoginSuccess" + accessToken.toJsonString() + "==" +  TapLoginHelper.getCurrentProfile().toJsonString());
                //登录成功回调accessToken转Json
                String tamTapTapData = accessToken.toJsonString();
                sendAuthData(tamTapTapData, null, data);
            }

            @Override
            public void onLoginCancel() {
                Log.i("onLoginCancel");
            }

            @Override
            public void onLoginError(AccountGlobalError error) {
                Log.e("onLoginError " + error.toJsonString());
                //错误信息回调，用于输出错误信息
            }
        });
        // With a stored token, auth data is sent at once without showing the login screen. The
        // public_profile login starts only when no token exists.
        AccessToken token = TapLoginHelper.getCurrentAccessToken();
        if(token == null){
            //请求 public_profile 权限
            TapLoginHelper.startTapLogin(activity, "public_profile");
        }else{
            String tamTapTapData =  token.toJsonString();
            sendAuthData(tamTapTapData, null, data);
        }
    }

    public void init(final Activity activity){
        this.serverUrl = SdkConfig.getInstance().getTapServerUrl();
        Log.d("Taptap 域名" + this.serverUrl + "==" + Utils.isEmpty(serverUrl));
        // The client token and region type 0 are set only on the server URL path; the other path
        // passes the client id alone.
        if(Utils.isEmpty(serverUrl)){
            TapLoginHelper.init(activity, SdkConfig.getInstance().getTapClientId());
        }else{
            TapConfig options = new TapConfig.Builder()
                    .withAppContext(activity)                   // Application Context
                    .withClientId(SdkConfig.getInstance().getTapClientId())                   // Client Id
                    .withClientToken(SdkConfig.getInstance().getTapClientToken())                // Client Token
                    .withServerUrl(serverUrl)                     // 请求到的域名
                    .withRegionType(0)
                    .build();
            TapBootstrap.init(activity, options);
        }
    }

    public void login(final Activity activity, final Object data){
        if(Utils.isEmpty(serverUrl)){
            loginWithTapSdk(activity, data);
        }else{
            loginWithTapAccount(activity, data);
        }
    }

}
