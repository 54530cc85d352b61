/*
 * Part of a small working replacement for the Tencent COS SDK (cloud object storage, not served here):
 * told the bytes sent so far and the total.
 */
package com.tencent.cos.xml.listener;

public interface CosXmlProgressListener {
    void onProgress(long complete, long target);
}
