/*
 * Callback with no arguments; RegisterSuccessDialog calls it just before dismissing itself.
 */
package com.lordarex.sdk.login.dialog;

public interface OnCloseListener {
    public void onClose();
}
