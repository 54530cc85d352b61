package com.torlavio.sdk;

/**
 * Receives the platform SDK's results: login, payment and redeem codes.
 */
public interface IMARSDKListener {
    /** data is the logged-in user as JSON. */
    void onLoginResult(boolean success, String data);

    /** msg is JSON with productId, orderId and payResult (0 paid, anything else not). */
    void onPayResult(int code, String msg);

    /** msg is JSON with propType, propNumber and msg. */
    void onRedeemResult(String msg);
}
