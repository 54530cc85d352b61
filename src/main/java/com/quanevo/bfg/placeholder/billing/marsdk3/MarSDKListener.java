/*
 * Adapter from the platform SDK's callbacks to MarSDKPlatformIntegration; each method passes its
 * arguments on unchanged.
 */
package com.quanevo.bfg.placeholder.billing.marsdk3;

import com.torlavio.sdk.IMARSDKListener;

/**
 * Hands the platform SDK's login, pay and redeem results to the integration it was made with.
 */
public class MarSDKListener implements IMARSDKListener {
    /**
     * Static and shared by all instances. Each new listener replaces it, so every listener then
     * forwards to the most recently given integration, which getMarSDKPlatformIntegration also
     * returns.
     */
    private static MarSDKPlatformIntegration s_integration;

    public MarSDKListener(MarSDKPlatformIntegration integration) {
        s_integration = integration;
    }

    public static MarSDKPlatformIntegration getMarSDKPlatformIntegration() {
        return s_integration;
    }

    @Override
    public void onLoginResult(boolean success, String data) {
        s_integration.onLoginResult(success, data);
    }

    @Override
    public void onPayResult(int code, String msg) {
        s_integration.onPayResult(code, msg);
    }

    @Override
    public void onRedeemResult(String msg) {
        s_integration.onRedeemResult(msg);
    }
}
