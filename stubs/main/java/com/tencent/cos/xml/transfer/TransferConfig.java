/*
 * Part of a small working replacement for the Tencent COS SDK (cloud object storage, not served here):
 * transfer settings (the replacement has none).
 */
package com.tencent.cos.xml.transfer;

public class TransferConfig {
    public static class Builder {
        public TransferConfig build() {
            return new TransferConfig();
        }
    }
}
