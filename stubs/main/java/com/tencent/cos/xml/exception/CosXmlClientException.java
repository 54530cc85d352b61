/*
 * Part of a small working replacement for the Tencent COS SDK (cloud object storage, not served here):
 * a request that failed on the client side (missing file, expired credentials, I/O error).
 */
package com.tencent.cos.xml.exception;

import com.tencent.qcloud.core.common.QCloudClientException;

public class CosXmlClientException extends QCloudClientException {
    public CosXmlClientException(String message) {
        super(message);
    }
}
