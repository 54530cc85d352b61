/*
 * Part of a small working replacement for the Tencent COS SDK (cloud object storage, not served here):
 * a failure on the client side.
 */
package com.tencent.qcloud.core.common;

public class QCloudClientException extends Exception {
    public QCloudClientException(String message) {
        super(message);
    }
}
