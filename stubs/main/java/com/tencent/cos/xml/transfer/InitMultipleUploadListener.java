/*
 * Part of a small working replacement for the Tencent COS SDK (cloud object storage, not served here):
 * told the id an upload starts under.
 */
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.model.tag.InitiateMultipartUpload;

public interface InitMultipleUploadListener {
    void onSuccess(InitiateMultipartUpload initiateMultipartUpload);
}
