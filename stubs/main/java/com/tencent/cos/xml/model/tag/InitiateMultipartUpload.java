/*
 * Part of a small working replacement for the Tencent COS SDK (cloud object storage, not served here):
 * the id an upload was started under.
 */
package com.tencent.cos.xml.model.tag;

public class InitiateMultipartUpload {
    public String uploadId;
}
