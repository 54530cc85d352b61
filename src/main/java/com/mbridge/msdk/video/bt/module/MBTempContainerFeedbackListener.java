/*
 * Relays feedback dialog events to the container. Each callback pauses or resumes the container,
 * builds a small JSON status object, Base64-encodes it and sends it to the container's web view
 * under one event name. The three callbacks share the same build, encode and send steps, and
 * differ in the lifecycle call and the status code.
 */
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
    /**
     * Source of both the pause and resume calls and of the web view that receives every event.
     */
    final MBTempContainer container;
    
    MBTempContainerFeedbackListener(MBTempContainer container) {
        this.container = container;
    }
    
    @Override
    public final void onShown() {
        // The container is paused before the web layer is notified, so playback stops even if
        // building the payload fails.
        this.container.onPause();
        String result = "";
        try {
            JSONObject jsonObject = new JSONObject();
            // With no SDK context the status key is skipped, so the payload is an empty JSON
            // object.
            if (SdkController.getInstance().getContext() != null) {
                jsonObject.put("status", 1);
            }
            // If building the JSON throws, result stays an empty string, so an empty payload is
            // still encoded and sent.
            result = jsonObject.toString();
        } catch (Throwable th) {
            LogUtil.error(MBTempContainer.TAG, th.getMessage(), th);
        }
        // The encoded payload has no line breaks.
        String encoded = Base64.encodeToString(result.getBytes(), Base64.NO_WRAP);
        WindVaneEventSender.getInstance().sendEvent(this.container.webView, "onFeedbackAlertStatusNotify", encoded);
    }
    
    @Override
    public final void onDismissed() {
        this.container.onResume();
        String result = "";
        try {
            JSONObject jsonObject = new JSONObject();
            if (SdkController.getInstance().getContext() != null) {
                jsonObject.put("status", 2);
            }
            result = jsonObject.toString();
        } catch (Throwable th) {
            LogUtil.error(MBTempContainer.TAG, th.getMessage(), th);
        }
        String encoded = Base64.encodeToString(result.getBytes(), Base64.NO_WRAP);
        WindVaneEventSender.getInstance().sendEvent(this.container.webView, "onFeedbackAlertStatusNotify", encoded);
    }
    
    @Override
    public final void onSubmitted(String str) {
        // Submission resumes the container and reports status 2, the same as a plain dismissal.
        this.container.onResume();
        String result = "";
        try {
            JSONObject jsonObject = new JSONObject();
            if (SdkController.getInstance().getContext() != null) {
                jsonObject.put("status", 2);
            }
            result = jsonObject.toString();
        } catch (Throwable th) {
            LogUtil.error(MBTempContainer.TAG, th.getMessage(), th);
        }
        String encoded = Base64.encodeToString(result.getBytes(), Base64.NO_WRAP);
        WindVaneEventSender.getInstance().sendEvent(this.container.webView, "onFeedbackAlertStatusNotify", encoded);
    }
}
