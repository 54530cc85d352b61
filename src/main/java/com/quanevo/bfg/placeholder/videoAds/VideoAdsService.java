/*
 * Base for video-ad backends: the lifecycle hooks do nothing by default, and each subclass must
 * implement showing an ad.
 */
package com.quanevo.bfg.placeholder.videoAds;

public abstract class VideoAdsService
{
    public void Create()
    {
    }

    public void onPause()
    {
    }

    public void onResume()
    {
    }
    public abstract void showVideoAds(String data);
}
