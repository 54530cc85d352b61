/*
 * Callback for PayOrderClient's checkOrder request, invoked on the main thread.
 */
package com.lordarex.sdk.module.net;

/**
 * Answer of the server's order check: the response body, or a failure code (-1 when the request
 * itself failed).
 */
public interface PayOrderCallback {
    void onSuccess(String data);

    void onFail(int code);
}
