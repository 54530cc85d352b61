/*
 * Finishes the side-image layout for a ShelterRunnable. It reads the measured size of a layout the
 * caller supplies, derives a side width from outer.width, and adds left and right images to the
 * activity. It always uses the mm_hb drawables. It stores the new views in MarUtils' static
 * fields, replacing whatever they held without checking them.
 */
package com.torlavio.sdk;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torlavio.sdk.log.Log;

class ShelterLayoutRunnable implements Runnable {
    /**
     * Supplies width, the content width that selects how wide each side image is.
     */
    final ShelterRunnable outer;
    final LinearLayout linearLayout;
    final Activity activity;
    ShelterLayoutRunnable(ShelterRunnable outer, LinearLayout linearLayout, Activity activity) {
        this.outer = outer;
        this.linearLayout = linearLayout;
        this.activity = activity;
    }

    @Override
    public void run() {
        // A view that has not been measured reports 0 here, which makes sideWidth 0 through either
        // branch.
        int widthPixels = this.linearLayout.getMeasuredWidth();
        int heightPixels = this.linearLayout.getMeasuredHeight();

        Log.d("MARSDK-MarUtils", "widthPixels=" + widthPixels + " heightPixels=" + heightPixels);

        int widthPixels70 = (int) (widthPixels * 0.7);
        int widthPixelsVideo = (int) (widthPixels * 0.8);
        Log.d("MARSDK-MarUtils", "widthPixels  70%=" + widthPixels70 + "===80%=" + widthPixelsVideo);
        int sideWidth;
        // E.g. width 2400 and outer.width 1000 (< 1680): sideWidth = (2400-1920)/2 = 240. With
        // outer.width 2000, sideWidth = 200.
        if (outer.width < widthPixels70) {
            sideWidth = (widthPixels - widthPixelsVideo) / 2;
        } else {
            sideWidth = (widthPixels - outer.width) / 2;
        }
        Log.d("MARSDK-MarUtils", "ww" + sideWidth);
        Log.d("MARSDK-MarUtils", "addView");
        // Assigning the shared fields is what lets MarUtils.hideShelterView find and remove these
        // views later.
        MarUtils.imageleft = new ImageView(activity);
        MarUtils.imageleft.setBackgroundResource(activity.getResources().getIdentifier("mm_hb_left", "drawable", activity.getPackageName()));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(sideWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        activity.addContentView(MarUtils.imageleft, params);

        MarUtils.imageright = new ImageView(activity);
        MarUtils.imageright.setBackgroundResource(activity.getResources().getIdentifier("mm_hb_right", "drawable", activity.getPackageName()));
        FrameLayout.LayoutParams paramsRight = new FrameLayout.LayoutParams(sideWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        // Pins the second image to the right edge; both use sideWidth width and full height.
        paramsRight.gravity = Gravity.RIGHT;
        activity.addContentView(MarUtils.imageright, paramsRight);
        Log.d("MARSDK-MarUtils", "addView end");
    }
}
