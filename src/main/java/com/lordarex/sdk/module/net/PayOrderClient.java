/*
 * Posts the token, a type, the price and the game id to the checkOrder endpoint and passes the raw
 * body to onSuccess without reading its status, so a server-side refusal also arrives there and
 * the callback must parse it. Any request failure becomes onFail(-1). No progress dialog is shown.
 */
package com.lordarex.sdk.module.net;

import com.lordarex.sdk.config.SdkConfig;
import com.lordarex.sdk.http.HttpCallback;
import com.lordarex.sdk.http.HttpClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the account server whether the logged-in user may pay an order of the given price.
 */
public class PayOrderClient {

    public static void request(String token, String type, String price, final PayOrderCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("type", type);
        params.put("price", price);
        params.put("gameAppId", SdkConfig.getInstance().getGameAppId());
        HttpClient.getInstance()
                .url(SdkConfig.getInstance().getBaseUrl() + "/easily-plus-server/mobile/epsdkpay/checkOrder")
                .params(params)
                .execute(new HttpCallback() {
                    @Override
                    public void onSucceed(String body) {
                        callback.onSuccess(body);
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        callback.onFail(-1);
                    }
                });
    }
}
