/*
 * Holds the state the rest of the SDK shares: the game activity that every resource, preference
 * and toast lookup goes through, one blocking progress dialog, and the last order given to pay.
 * init must run first. Login and pay flows end in loginCallback and payCallback, which forward the
 * result to MARSDK as JSON.
 */
package com.lordarex.sdk;

import android.app.Activity;
import android.app.ProgressDialog;

import com.lordarex.sdk.bean.cp.XPayOrder;
import com.lordarex.sdk.config.SdkConfig;
import com.lordarex.sdk.login.dialog.LoginDialog;
import com.lordarex.sdk.model.user.UserInfo;
import com.lordarex.sdk.pay.PayOrderHandler;
import com.lordarex.sdk.tap.TapLoginManager;
import com.lordarex.sdk.utils.ToastUtils;
import com.lordarex.sdk.utils.log.Log;
import com.torlavio.sdk.MARSDK;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry point of the account and payment SDK: keeps the game's activity, and hands login and pay
 * results on to the platform SDK.
 */
public class EPSDK {

    private static EPSDK instance;

    private Activity activity;
    /**
     * Last order given to pay; payCallback reads its ids, so a result is reported against the most
     * recent order.
     */
    private XPayOrder order;
    private ProgressDialog progress;

    public static EPSDK getInstance() {
        if (instance == null) {
            instance = new EPSDK();
        }
        return instance;
    }

    public void init(Activity activity) {
        // A ProgressDialog is bound to the activity it was built with, so a new one is made only
        // when a different activity arrives; calling init again with the same activity keeps the
        // current dialog.
        if (activity != this.activity) {
            progress = new ProgressDialog(activity);
            progress.setCancelable(false);
        }
        this.activity = activity;
        // Config is loaded here, so SdkConfig getters see an empty object until init has run, and
        // a missing or unreadable config file throws from this call.
        SdkConfig.getInstance().load(activity);
        TapLoginManager.getInstance().init(activity);
    }

    public Activity getActivity() {
        return activity;
    }

    public void pay(XPayOrder order) {
        this.order = order;
        PayOrderHandler.getInstance().pay(order);
    }

    public void showProgress() {
        progress.show();
    }

    public void hideProgress() {
        if (progress.isShowing()) {
            progress.dismiss();
        }
    }

    public void onLoginShow() {
        Log.d("onLoginShow");
    }

    public void onLoginNext() {
        Log.d("onLoginNext");
    }

    public void onPrivacyShow() {
        Log.d("onPrivacyShow");
    }

    public void loginCallback(UserInfo user) {
        MARSDK.getInstance().onLoginResult(true, user.toJson());
    }

    /** Reports the kept order: payResult 0 paid, 1 failed, 2 cancelled. */
    public void payCallback(int payResult) {
        // The JSON carries the kept order's productId and orderId with the result code, and the
        // same code is MARSDK's first argument.
        JSONObject json = new JSONObject();
        try {
            json.put("productId", order.getProductId());
            json.put("orderId", order.getOrderId());
            json.put("payResult", payResult);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MARSDK.getInstance().onPayResult(payResult, json.toString());
    }

    public void payCancleCallback() {
        payCallback(2);
    }

    public void updateAndMsgToLogin() {
        ToastUtils.showLong("请先登录");
        // Opens a fresh LoginDialog on the kept activity after the toast.
        new LoginDialog(activity).show();
    }
}
