/*
 * Part of a small working replacement for the Tencent COS SDK (cloud object storage, not served here):
 * a request (the replacement's uploads pass none to the listeners).
 */
package com.tencent.cos.xml.model;

public class CosXmlRequest {
}
