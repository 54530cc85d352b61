/*
 * Part of a small working replacement for the Tencent COS SDK (cloud object storage, not served here):
 * credentials that hold for a time.
 */
package com.tencent.qcloud.core.auth;

public interface QCloudLifecycleCredentials {
    boolean isValid();
}
