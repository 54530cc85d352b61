/*
 * Part of a small working replacement for the Tencent COS SDK (cloud object storage, not served here):
 * a request the storage service refused (the local replacement refuses none).
 */
package com.tencent.cos.xml.exception;

public class CosXmlServiceException extends Exception {
}
