/*
 * Part of a small working replacement for the Tencent COS SDK (cloud object storage, not served here):
 * the states of a transfer.
 */
package com.tencent.cos.xml.transfer;

public enum TransferState {
    IN_PROGRESS,
    PAUSED,
    COMPLETED,
    FAILED,
    CANCELED
}
