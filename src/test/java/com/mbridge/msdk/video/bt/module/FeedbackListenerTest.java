/*
 * Checks that MBTempContainerFeedbackListener pauses its container when the feedback alert shows
 * and resumes it when the alert is dismissed or submitted. Each change is also sent through
 * WindVaneEventSender as an "onFeedbackAlertStatusNotify" event whose payload is Base64 of a JSON
 * status.
 */
package com.mbridge.msdk.video.bt.module;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.util.Base64;

import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.mbjscommon.windvane.WindVaneEventSender;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ad SDK's part: it opens, closes and submits its feedback alert on a container. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackListenerTest {
    private static String event(String json) {
        // Builds the expected event string the same way; NO_WRAP keeps the Base64 on one line with
        // no trailing newline.
        return "onFeedbackAlertStatusNotify " + Base64.encodeToString(json.getBytes(), Base64.NO_WRAP);
    }

    @Test
    public void alertPausesAndResumesContainerAndNotifiesWebLayer() {
        Context context = RuntimeEnvironment.getApplication();
        List<String> events = WindVaneEventSender.getInstance().events;
        // The event list belongs to a singleton, so it is cleared first to count only this test's
        // events.
        events.clear();
        MBTempContainer container = new MBTempContainer(context);
        MBTempContainerFeedbackListener listener = new MBTempContainerFeedbackListener(container);

        SdkController.getInstance().setContext(context);
        listener.onShown();
        listener.onDismissed();
        listener.onSubmitted("too loud");
        // With the SdkController context cleared, onShown still pauses the container but sends an
        // empty JSON object instead of status 1.
        SdkController.getInstance().setContext(null);
        listener.onShown();

        assertEquals(List.of("onPause", "onResume", "onResume", "onPause"), container.calls);
        assertEquals(List.of(event("{\"status\":1}"), event("{\"status\":2}"), event("{\"status\":2}"), event("{}")), events);
    }
}
