/*
 * Forwards the video-ad service calls to the integration object taken from `MarSDKListener` when
 * this service is constructed. Pause and resume run the base-class hooks first, then the
 * integration's.
 */
package com.quanevo.bfg.placeholder.videoAds.MarAds;

import com.quanevo.bfg.placeholder.billing.marsdk3.MarSDKListener;
import com.quanevo.bfg.placeholder.billing.marsdk3.MarSDKPlatformIntegration;
import com.quanevo.bfg.placeholder.videoAds.VideoAdsService;

public class MarAdsService extends VideoAdsService {
    /**
     * Obtained once, when this service is created; every later call goes to this same object.
     */
    private MarSDKPlatformIntegration m_integration = MarSDKListener.getMarSDKPlatformIntegration();

    @Override
    public void Create() {
        m_integration.onCreate();
    }

    @Override
    public void onPause() {
        super.onPause();
        m_integration.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        m_integration.onResume();
    }

    @Override
    public void showVideoAds(String data) {
        m_integration.showVideoAds(data);
    }
}
