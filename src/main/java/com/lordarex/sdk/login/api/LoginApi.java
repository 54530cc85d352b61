/*
 * Sends login and pay requests to the server at SdkConfig's base URL and turns the answers into
 * SDK state and UI. Both show EPSDK's progress dialog before the request and hide it first in each
 * callback, which run on the main thread. A login saves the user in AccountManager before
 * reporting through EPSDK.loginCallback; a pay ends in a PayingDialog whose confirm goes to
 * EPSDK.payCallback.
 */
package com.lordarex.sdk.login.api;

import android.app.Activity;
import android.app.Dialog;

import com.lordarex.sdk.EPSDK;
import com.lordarex.sdk.account.AccountManager;
import com.lordarex.sdk.bean.cp.XPayOrder;
import com.lordarex.sdk.config.SdkConfig;
import com.lordarex.sdk.http.HttpCallback;
import com.lordarex.sdk.http.HttpClient;
import com.lordarex.sdk.login.dialog.OnCloseListener;
import com.lordarex.sdk.login.dialog.RegisterSuccessDialog;
import com.lordarex.sdk.model.user.UserInfo;
import com.lordarex.sdk.pay.PayingDialog;
import com.lordarex.sdk.utils.ToastUtils;
import com.lordarex.sdk.utils.encryption.Helper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** The account server's login and pay requests. */
public class LoginApi {

    private static LoginApi instance;

    public static LoginApi getInstance() {
        if (instance == null) {
            instance = new LoginApi();
        }
        return instance;
    }

    /**
     * Logs in with data of the given type (normalLogin, fastLogin, smsLogin, taptapLogin,
     * oneKeyLogin). caller is closed when it is a dialog and the login succeeds.
     */
    public void login(String data, String loginType, final Object caller) {
        // One timestamp is both sent and signed, so the server gets the same value in both.
        String timeStamp = SdkConfig.getInstance().getTimeStamp();
        Map<String, String> map = new HashMap<>();
        map.put("loginType", loginType);
        map.put("data", data);
        map.put("gameAppId", SdkConfig.getInstance().getGameAppId());
        map.put("timeStamp", timeStamp);
        // The signed text is loginType, data and timeStamp run together, e.g. "fastLogin" + "{}" +
        // "1700000000".
        map.put("sign", Helper.getSign(loginType + data + timeStamp));
        EPSDK.getInstance().showProgress();
        HttpClient.getInstance().url(SdkConfig.getInstance().getBaseUrl() + "/easily-plus-server/mobile/epsdklogin/login").params(map).execute(new HttpCallback() {
            @Override
            public void onSucceed(String body) {
                EPSDK.getInstance().hideProgress();
                try {
                    JSONObject json = new JSONObject(body);
                    // A non-200 status shows the server's msg and leaves caller open, so the user
                    // can try again.
                    if (json.optInt("status") != 200) {
                        ToastUtils.showLong(json.optString("msg"));
                        return;
                    }
                    final UserInfo user = new UserInfo(json.getJSONObject("data"));
                    // Saved before any dialog work, so the token is there for pay requests even
                    // while the new-account dialog is still open.
                    AccountManager.getInstance().setCurrentUser(user);
                    // Only a Dialog caller is closed; OneKeyLoginHelper passes an Activity, which
                    // stays open.
                    if (caller instanceof Dialog) {
                        ((Dialog) caller).dismiss();
                    }
                    // For a new account the game hears of the login only after
                    // RegisterSuccessDialog closes; that dialog gets the returned user name and
                    // password.
                    if (user.isNewAccount()) {
                        new RegisterSuccessDialog(EPSDK.getInstance().getActivity(), user.getUserName(), user.getPassword(), new OnCloseListener() {
                            @Override
                            public void onClose() {
                                EPSDK.getInstance().loginCallback(user);
                            }
                        }).show();
                    } else {
                        EPSDK.getInstance().loginCallback(user);
                    }
                } catch (JSONException e) {
                    ToastUtils.showLong(e.getMessage());
                }
            }

            @Override
            public void onFailed(Throwable e) {
                EPSDK.getInstance().hideProgress();
                ToastUtils.showLong(e.getMessage());
            }
        });
    }

    /**
     * Asks the server to pay the order and shows the outcome; its confirm reports payResult 0
     * when paid, else 1.
     */
    public void pay(XPayOrder order, String count, String payType) {
        Map<String, String> map = new HashMap<>();
        // Empty when nobody is logged in; the request still goes out.
        map.put("token", AccountManager.getInstance().getToken());
        map.put("orderId", order.getOrderId());
        map.put("productId", order.getProductId());
        // Price in fen as an integer string: 1990 becomes "1990".
        map.put("price", order.getOrderPrice() + "");
        map.put("count", count);
        map.put("payType", payType);
        map.put("gameAppId", SdkConfig.getInstance().getGameAppId());
        EPSDK.getInstance().showProgress();
        HttpClient.getInstance().url(SdkConfig.getInstance().getBaseUrl() + "/easily-plus-server/mobile/epsdkpay/pay").params(map).execute(new HttpCallback() {
            @Override
            public void onSucceed(String body) {
                EPSDK.getInstance().hideProgress();
                try {
                    JSONObject json = new JSONObject(body);
                    // Only a 200 status reads payState from data; a server error, an unparseable
                    // body and a failed request all show payState 0, with the server's msg only in
                    // the first case.
                    if (json.optInt("status") == 200) {
                        showPaying(json.getJSONObject("data").optInt("payState"), null);
                    } else {
                        showPaying(0, json.optString("msg"));
                    }
                } catch (JSONException e) {
                    showPaying(0, null);
                }
            }

            @Override
            public void onFailed(Throwable e) {
                EPSDK.getInstance().hideProgress();
                showPaying(0, null);
            }
        });
    }

    private void showPaying(int payState, String msg) {
        Activity activity = EPSDK.getInstance().getActivity();
        PayingDialog dialog = new PayingDialog(activity, payState, new PayingDialog.ConfirmListener() {
            @Override
            public void onConfirm(int payType) {
                EPSDK.getInstance().payCallback(payType == 1 ? 0 : 1);
            }
        });
        // setTips follows show(), by which time Dialog.onCreate has run.
        dialog.show();
        // A non-empty msg wins; otherwise payState 1 picks the success text and any other value
        // the not-completed text.
        dialog.setTips(msg != null && !msg.isEmpty() ? msg : payState == 1 ? "支付成功" : "支付未完成");
    }
}
