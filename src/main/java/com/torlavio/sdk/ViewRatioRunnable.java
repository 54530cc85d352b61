/*
 * Measures the activity's content area and stores an aspect bucket in MarUtils through setRatio.
 * The window or display sizes read first are only logged. A full-size empty layout is then added,
 * and a posted step reads its measured size, removes it, and buckets width/height times 9. Its
 * thresholds are under 18 → 1, 18 up to under 20 → 2, else 3. These differ from
 * MarUtils.getViewRatio both in the 20 bound and in using the content area instead of the display.
 */
package com.torlavio.sdk;

import android.app.Activity;
import android.graphics.Insets;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowMetrics;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.torlavio.sdk.log.Log;

class ViewRatioRunnable implements Runnable {
    ViewRatioRunnable() {
    }

    @Override
    public void run() {
        int heightPixels;
        int widthPixels;
        int heightPixels2;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            final WindowMetrics metrics = MARSDK.getInstance().getContext().getWindowManager().getCurrentWindowMetrics();
            Insets windowInsets = metrics.getWindowInsets().getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
            Log.d("MARSDK-MarUtils", "11=============" + metrics.getBounds().width() + "==" + metrics.getBounds().height());

            // Logs the window size with the system bar insets subtracted on each side.
            Log.d("MARSDK-MarUtils", "00=============" + (metrics.getBounds().width() - windowInsets.left - windowInsets.right) + "==" + (metrics.getBounds().height() - windowInsets.top - windowInsets.bottom));
        } else {
            DisplayMetrics metrics = new DisplayMetrics();
            MARSDK.getInstance().getContext().getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            widthPixels = metrics.widthPixels;
            heightPixels = metrics.heightPixels;
            Log.d("MARSDK-MarUtils", "22=============" + widthPixels + "==" + heightPixels);


            // getMetrics reuses the same object and fills it with the app's display size, which
            // can leave out bars that getRealMetrics counts.
            MARSDK.getInstance().getContext().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            widthPixels = metrics.widthPixels;
            heightPixels2 = metrics.heightPixels;
            Log.d("MARSDK-MarUtils", "33=============" + widthPixels + "==" + heightPixels2);
        }

        Activity activity = MARSDK.getInstance().getContext();
        final LinearLayout linearLayout = new LinearLayout(activity);
        // Full-size container used only for measuring; removed once measured.
        activity.addContentView(linearLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Measurement is read in a later main-thread step; at this point the new layout has not
        // been measured yet.
        linearLayout.post(new Runnable() {
            @Override
            public void run() {
                int widthPixels = linearLayout.getMeasuredWidth();
                int heightPixels = linearLayout.getMeasuredHeight();
                ((ViewGroup) linearLayout.getParent()).removeView(linearLayout);
                Log.d("MARSDK-MarUtils", "44=============" + widthPixels + "==" + heightPixels);


                // Plain floating point with no rounding. E.g. 2340x1080 gives 2.1667*9 = 19.5,
                // bucket 2 here, while getViewRatio rounds to 19.50 and returns 3. A height of 0
                // gives Infinity or NaN, and both fall through to 3.
                double ratio = ((double) widthPixels / heightPixels) * 9;
                Log.d("MARSDK-MarUtils", "55=============" + ratio);
                if (ratio < 18) {
                    MarUtils.setRatio(1);
                } else if (18 <= ratio && ratio < 20) {
                    MarUtils.setRatio(2);
                } else {
                    MarUtils.setRatio(3);
                }
            }
        });


    }
}
