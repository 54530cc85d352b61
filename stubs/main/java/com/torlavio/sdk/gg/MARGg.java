/*
 * Stand-in for the publisher's ad SDK start (com.torlavio.sdk.gg, an ad service that can't be had
 * here): records the request in MARGgPlatform.requests.
 */
package com.torlavio.sdk.gg;

public class MARGg {
    private static final MARGg instance = new MARGg();

    public static MARGg getInstance() {
        return instance;
    }

    public void init() {
        MARGgPlatform.requests.add("init");
    }
}
