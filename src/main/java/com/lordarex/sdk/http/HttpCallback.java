/*
 * Result of an HttpClient request, delivered on the main thread.
 */
package com.lordarex.sdk.http;

public interface HttpCallback {
    void onSucceed(String body);

    void onFailed(Throwable e);
}
