/*
 * Singleton front door through which the game reaches the platform SDK. init wires MARSDK to the
 * game's listener and starts EPSDK, and login shows the account dialog. pay builds an XPayOrder
 * and hands it to EPSDK on the main thread. exchangeGift posts a redeem code to the gift server
 * and reports success through MARSDK to the listener. Exit is left to the game, and the remaining
 * calls log their arguments or pass through to MARGgPlatform.
 */
package com.torlavio.sdk.platform;

import android.app.Activity;

import com.lordarex.sdk.EPSDK;
import com.lordarex.sdk.account.AccountManager;
import com.lordarex.sdk.bean.cp.XPayOrder;
import com.lordarex.sdk.config.SdkConfig;
import com.lordarex.sdk.http.HttpCallback;
import com.lordarex.sdk.http.HttpClient;
import com.lordarex.sdk.login.dialog.LoginDialog;
import com.lordarex.sdk.utils.ToastUtils;
import com.torlavio.sdk.IMARSDKListener;
import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.PayParams;
import com.torlavio.sdk.SDKParams;
import com.torlavio.sdk.UserExtraData;
import com.torlavio.sdk.gg.MARGgPlatform;
import com.torlavio.sdk.gg.push.CrossPushStyle;
import com.torlavio.sdk.log.Log;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The game's door to the account and payment SDK. No analytics back end exists, so the
 * analytics and extra-data calls only log what they are given.
 */
public class MARPlatform {
    private static final String TAG = "MARSDK";
    private static MARPlatform instance;

    public static MARPlatform getInstance() {
        if (instance == null) {
            instance = new MARPlatform();
        }
        return instance;
    }

    public void init(Activity activity, IMARSDKListener listener) {
        // Both SDKs get the same activity, and MARSDK keeps the listener to which later login, pay
        // and redeem results are passed.
        MARSDK.getInstance().init(activity, listener);
        EPSDK.getInstance().init(activity);
    }

    public void login(Activity activity) {
        // Returns nothing about the outcome; whatever the player does in the dialog is reported
        // later, not through this call.
        new LoginDialog(activity).show();
    }

    /**
     * The engine prices in yuan, the order is in fen. The engine calls from its GL thread, so the
     * order goes to the payment SDK, which opens dialogs, on the main thread.
     */
    public void pay(Activity activity, PayParams params) {
        final XPayOrder order = new XPayOrder();
        // A fresh random UUID with its four dashes removed gives a 32-character hex order id, new
        // on every call.
        order.setOrderId(UUID.randomUUID().toString().replace("-", ""));
        order.setProductId(params.getProductId());
        // Yuan to fen: a price of 6 becomes 600, and a price of 0 stays 0.
        order.setOrderPrice(params.getPrice() * 100);
        // order is final so that the anonymous Runnable can capture it; when pay is already on the
        // main thread, the order is sent before pay returns.
        MARSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                EPSDK.getInstance().pay(order);
            }
        });
    }

    /** There is no channel exit screen: the game shows its own confirmation. */
    public void exitSDK(MARExitListener listener) {
        // The listener runs synchronously, so the game's confirmation starts before exitSDK
        // returns; isSupportExit returning false matches this.
        listener.onGameExit();
    }

    public boolean isSupportExit() {
        return false;
    }

    public void exchangeGift(String code) {
        Map<String, String> params = new HashMap<>();
        // The token and the game id are read at call time from AccountManager and SdkConfig; only
        // code comes from the caller.
        params.put("token", AccountManager.getInstance().getToken());
        params.put("code", code);
        params.put("gameAppId", SdkConfig.getInstance().getGameAppId());
        HttpClient.getInstance().url(SdkConfig.getInstance().getBaseUrl() + "/easily-plus-server/mobile/epsdkgift/exchange")
                .params(params).execute(new HttpCallback() {
                    @Override
                    public void onSucceed(String body) {
                        try {
                            JSONObject json = new JSONObject(body);
                            // Only status 200 counts as redeemed; a missing status reads as 0
                            // through optInt and takes the toast branch.
                            if (json.optInt("status") == 200) {
                                JSONObject data = json.getJSONObject("data");
                                JSONObject result = new JSONObject();
                                // getString and getInt throw if data lacks these keys; the catch
                                // below then logs the error, and the listener hears nothing.
                                result.put("propType", data.getString("propType"));
                                result.put("propNumber", data.getInt("propNumber"));
                                result.put("msg", json.optString("msg"));
                                // The result is packed again as propType, propNumber and msg, the
                                // shape that IMARSDKListener.onRedeemResult describes.
                                MARSDK.getInstance().onRedeemResult(result.toString());
                            } else {
                                // A refusal reaches the player only as a toast of the server's
                                // msg; no result goes to the listener.
                                ToastUtils.showLong(json.optString("msg"));
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "exchangeGift: " + e);
                        }
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        // A network failure is only logged, so the game gets neither a toast nor a
                        // callback.
                        Log.e(TAG, "exchangeGift: " + e);
                    }
                });
    }

    /**
     * Like the calls below it, this only writes a debug log line; nothing is sent anywhere.
     */
    public void setPropDeliveredComplete(String orderId) {
        Log.d(TAG, "setPropDeliveredComplete " + orderId);
    }

    public void submitExtraData(UserExtraData data) {
        Log.d(TAG, "submitExtraData " + data);
    }

    public void callSpecailFunc(String key, SDKParams params) {
        Log.d(TAG, "callSpecailFunc " + key + " " + params);
    }

    public void UmCustomEvent(String eventName, SDKParams params) {
        Log.d(TAG, "UmCustomEvent " + eventName + " " + params);
    }

    public void UmTaskLevel(SDKParams params) {
        Log.d(TAG, "UmTaskLevel " + params);
    }

    public void UmLevelUp(SDKParams params) {
        Log.d(TAG, "UmLevelUp " + params);
    }

    public void UmPurchase(SDKParams params) {
        Log.d(TAG, "UmPurchase " + params);
    }

    public void UmBuyProp(SDKParams params) {
        Log.d(TAG, "UmBuyProp " + params);
    }

    public void UmLoginEvent(SDKParams params) {
        Log.d(TAG, "UmLoginEvent " + params);
    }

    public void showCrossPush(CrossPushStyle style) {
        // Passed straight on to MARGgPlatform.
        MARGgPlatform.getInstance().showCrossPush(style);
    }
}
