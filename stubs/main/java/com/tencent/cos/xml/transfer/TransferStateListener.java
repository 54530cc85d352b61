/*
 * Part of a small working replacement for the Tencent COS SDK (cloud object storage, not served here):
 * told each state a transfer enters.
 */
package com.tencent.cos.xml.transfer;

public interface TransferStateListener {
    void onStateChanged(TransferState state);
}
