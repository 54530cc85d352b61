/*
 * Activity observer that creates the video-ad service in `onCreate` and relays pause, resume and
 * show requests to it. `onCreate` must come first, because the service field is null until then
 * and the other methods call it directly.
 */
package com.quanevo.bfg.placeholder.videoAds;

import com.quanevo.bfg.placeholder.GameActivity;
import com.quanevo.bfg.placeholder.billing.ActivityObserver;
import com.quanevo.bfg.placeholder.videoAds.MarAds.MarAdsService;

public class VideoAdsManager extends ActivityObserver {
    private VideoAdsService m_VideoAdsService;

    @Override
    public void onCreate() {
        m_VideoAdsService = new MarAdsService();
    }

    @Override
    public void onPause() {
        m_VideoAdsService.onPause();
    }

    @Override
    public void onResume() {
        m_VideoAdsService.onResume();
    }

    public void showVideoAds(final String data) {
        // The show request is posted to the current game activity's UI thread, so the service runs
        // there whatever thread calls this method.
        GameActivity.getGameActivity().runOnUiThread(new Runnable(){
            @Override
            public void run() {
                m_VideoAdsService.showVideoAds(data);
            }
        });
    }
}
