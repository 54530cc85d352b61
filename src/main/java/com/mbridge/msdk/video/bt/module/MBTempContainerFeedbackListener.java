package com.mbridge.msdk.video.bt.module;

import android.util.Base64;

import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.feedback.FeedbackDialogListener;
import com.mbridge.msdk.foundation.tools.LogUtil;
import com.mbridge.msdk.mbjscommon.windvane.WindVaneEventSender;

import org.json.JSONObject;

/**
 * Pauses or resumes the container around the feedback alert and reports its
 * status (1 = shown, 2 = closed) to the web layer.
 */
final class MBTempContainerFeedbackListener implements FeedbackDialogListener {
    final /* synthetic */ MBTempContainer container;
    
    MBTempContainerFeedbackListener(MBTempContainer mBTempContainer) {
        this.container = mBTempContainer;
    }
    
    @Override
    public final void onShown() {
        // The container stays paused while the alert is visible. onDismissed and onSubmitted
        // resume it.
        this.container.onPause();
        String result = "";
        // A failure here is only logged, and the event is still sent with an empty payload.
        try {
            JSONObject jSONObject = new JSONObject();
            // Without an SDK context the status is left out, and the web layer gets an empty JSON
            // object.
            if (SdkController.getInstance().getContext() != null) {
                jSONObject.put("status", 1);
            }
            result = jSONObject.toString();
        } catch (Throwable th) {
            LogUtil.error(MBTempContainer.TAG, th.getMessage(), th);
        }
        // Flag 2 is Base64.NO_WRAP, so the encoded payload has no line breaks.
        String encoded = Base64.encodeToString(result.getBytes(), 2);
        WindVaneEventSender.getInstance().sendEvent(this.container.webView, "onFeedbackAlertStatusNotify", encoded);
    }
    
    @Override
    public final void onDismissed() {
        this.container.onResume();
        String result = "";
        try {
            JSONObject jSONObject = new JSONObject();
            if (SdkController.getInstance().getContext() != null) {
                jSONObject.put("status", 2);
            }
            result = jSONObject.toString();
        } catch (Throwable th) {
            LogUtil.error(MBTempContainer.TAG, th.getMessage(), th);
        }
        String encoded = Base64.encodeToString(result.getBytes(), 2);
        WindVaneEventSender.getInstance().sendEvent(this.container.webView, "onFeedbackAlertStatusNotify", encoded);
    }
    
    @Override
    public final void onSubmitted(String str) {
        // A submit also closes the alert, so it resumes the container and reports status 2, the
        // same as a dismissal.
        this.container.onResume();
        String result = "";
        try {
            JSONObject jSONObject = new JSONObject();
            if (SdkController.getInstance().getContext() != null) {
                jSONObject.put("status", 2);
            }
            result = jSONObject.toString();
        } catch (Throwable th) {
            LogUtil.error(MBTempContainer.TAG, th.getMessage(), th);
        }
        String encoded = Base64.encodeToString(result.getBytes(), 2);
        WindVaneEventSender.getInstance().sendEvent(this.container.webView, "onFeedbackAlertStatusNotify", encoded);
    }
}
