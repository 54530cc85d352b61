/*
 * Stand-in for the Mintegral ad SDK's feedback alert listener (an ad service that can't be had
 * here).
 */
package com.mbridge.msdk.foundation.feedback;

public interface FeedbackDialogListener {
    void onShown();

    void onDismissed();

    void onSubmitted(String str);
}
