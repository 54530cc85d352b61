/*
 * Part of a small working replacement for the Tencent COS SDK (cloud object storage, not served here):
 * gives the credentials that each request is checked with.
 */
package com.tencent.qcloud.core.auth;

import com.tencent.qcloud.core.common.QCloudClientException;

public abstract class BasicLifecycleCredentialProvider {
    protected abstract QCloudLifecycleCredentials fetchNewCredentials() throws QCloudClientException;

    /**
     * Fetches on every call; the COS SDK caches credentials until they expire.
     */
    public QCloudLifecycleCredentials getCredentials() throws QCloudClientException {
        return fetchNewCredentials();
    }
}
