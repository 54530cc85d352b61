/*
 * Part of a small working replacement for the Tencent COS SDK (cloud object storage, not served here):
 * temporary credentials, valid from startTime to expiredTime (seconds since the epoch); the local
 * storage checks only that they hold, not the keys.
 */
package com.tencent.qcloud.core.auth;

public class SessionQCloudCredentials implements QCloudLifecycleCredentials {
    private final long startTime;
    private final long expiredTime;

    public SessionQCloudCredentials(String secretId, String secretKey, String token, long startTime, long expiredTime) {
        this.startTime = startTime;
        this.expiredTime = expiredTime;
    }

    @Override
    public boolean isValid() {
        long now = System.currentTimeMillis() / 1000;
        return startTime <= now && now < expiredTime;
    }
}
