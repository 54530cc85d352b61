/*
 * Part of a small working replacement for the Tencent COS SDK (cloud object storage, not served here):
 * a request's result.
 */
package com.tencent.cos.xml.model;

public class CosXmlResult {
}
