/*
 * Static helpers tied to the SDK's current activity: bucketing the screen aspect ratio, opening an
 * app market page for the channel, reading the clipboard's first text item, and showing or
 * removing a pair of images pinned to the left and right edges. showShelterView and
 * hideShelterView both post their work to the main thread. They share imageleft/imageright (the
 * current pair, null when none), ishideView (a hide was requested) and hideCount (bumped by each
 * hide on the main thread). A show step captures hideCount before it waits and compares it
 * afterwards, so a hide in between cancels the build. ShelterView sizes the images from the
 * measured content area, not the display size.
 */
package com.torlavio.sdk;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Insets;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowMetrics;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torlavio.sdk.log.Log;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class MarUtils {
    /**
     * The current left image, or null when none; written here on the main thread and also assigned
     * by ShelterLayoutRunnable.
     */
    static ImageView imageleft;
    static ImageView imageright;
    /**
     * Set to true at once on the caller's thread by hideShelterView. It is cleared only by the
     * delayed build in showShelterView, so until then every show waits 500 ms first.
     */
    private static boolean ishideView = false;
    /** Counts hides on the main thread, so a show still waiting when a hide comes builds nothing. */
    private static int hideCount = 0;
    /** The ratio bucket ViewRatioRunnable measured: 1, 2 or 3. */
    static int ratio;

    /**
     * ViewRatioRunnable stores its bucket here; getViewRatio computes its own value and does not
     * write this field.
     */
    public static void setRatio(int ratio) {
        MarUtils.ratio = ratio;
    }

    /**
     * Uses the full window bounds on API 30+ or the real display size before it, both including
     * system bars; the insets are only logged. Width/height is rounded to 4 decimals, multiplied
     * by 9 and rounded to 2 decimals, then bucketed: below 18 → 1, 18 up to below 19.5 → 2, else
     * 3. E.g. 2400x1080: 2.2222*9 = 20.00 → 3; 1920x1080: 1.7778*9 = 16.00 → 1; portrait sizes
     * fall below 18 → 1. A height of 0 makes the BigDecimal divide throw ArithmeticException.
     */
    public static int getViewRatio() {
        int widthPixels, heightPixels;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            final WindowMetrics metrics = MARSDK.getInstance().getContext().getWindowManager().getCurrentWindowMetrics();
            Insets windowInsets = metrics.getWindowInsets().getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
            widthPixels = metrics.getBounds().width();
            heightPixels = metrics.getBounds().height();
            Log.d("MARSDK-MarUtils", "getViewRatio SDK_INT>=30 :" + widthPixels + "==" + heightPixels + "==" + windowInsets.left + "==" + windowInsets.right + "==" + windowInsets.top + "==" + windowInsets.bottom);
        } else {
            DisplayMetrics metrics = new DisplayMetrics();
            MARSDK.getInstance().getContext().getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            widthPixels = metrics.widthPixels;
            heightPixels = metrics.heightPixels;
            Log.d("MARSDK-MarUtils", "getViewRatio SDK_INT<30 :" + widthPixels + "==" + heightPixels);
        }
        BigDecimal num = new BigDecimal(widthPixels).divide(new BigDecimal(heightPixels), 4, RoundingMode.HALF_UP);
        Log.d("MARSDK-MarUtils", "getViewRatio num" + num);
        double dratio = num.multiply(new BigDecimal(9)).setScale(2, RoundingMode.HALF_UP).doubleValue();
        Log.d("MARSDK-MarUtils", "getViewRatio rationum :" + dratio);
        int ratio = 2;
        if (dratio < 18) {
            ratio = 1;
        } else if (18 <= dratio && dratio < 19.5) {
            ratio = 2;
        } else {
            ratio = 3;
        }
        Log.d("MARSDK-MarUtils", "getViewRatio ratio :" + ratio);
        return ratio;
    }

    public static void gotoMarket() {
        // Keeps the low four decimal digits of the channel, e.g. 120034 becomes 34, passed on as
        // the string "34".
        int channel = MARSDK.getInstance().getCurrChannel() % 10000;
        AppMarketUtils.gotoMarket(MARSDK.getInstance().getContext(), "" + channel);
    }

    /**
     * The flag is set at once, but hideCount and the view removal run later on the main thread. An
     * image that exists but has no parent is neither removed nor nulled, so a later show still
     * sees it.
     */
    public static void hideShelterView() {
        ishideView = true;
        Log.d("MARSDK-MarUtils", "hideShelterView");
        MARSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                hideCount++;
                if (imageleft != null && imageleft.getParent() != null) {
                    ((ViewGroup) (imageleft.getParent())).removeView(imageleft);
                    imageleft = null;
                    Log.d("MARSDK-MarUtils", "hideShelterView imageleft = null");
                }
                if (imageright != null && imageright.getParent() != null) {
                    ((ViewGroup) (imageright.getParent())).removeView(imageright);
                    imageright = null;
                    Log.d("MARSDK-MarUtils", "hideShelterView imageright = null");
                }
            }
        });
    }

    /**
     * Returns "" when there is no clip, no item, no text on the first item, or when any step
     * throws (e.g. a null context or clipboard service), which is logged.
     */
    public static String getClipboardContent() {
        String content = "";
        try {
            Context context = MARSDK.getInstance().getContext();
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = cmb.getPrimaryClip();
            if (clip != null && clip.getItemCount() > 0) {
                ClipData.Item item = clip.getItemAt(0);
                if (item != null && item.getText() != null) {
                    content = item.getText().toString();
                }
            }
        } catch (Exception e) {
            Log.e("MARSDK", "getClipboardContent Exception" + e.toString());
        }
        return content;
    }

    /**
     * Only type 1 selects the mm_jd images; any other value selects mm_hb. With no pending hide,
     * nothing is built if both images already exist. A show that finds one image missing builds a
     * new pair over it.
     */
    public static void showShelterView(final int width, final int height, final int type) {
        Log.d("MARSDK-MarUtils", "showShelterView:width=" + width + " height=" + height);
        MARSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (ishideView) {
                    // Handler() binds to the looper of the thread running this block. After 500 ms
                    // it builds the views, unless another hide came in the meantime.
                    final int hides = hideCount;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (hides != hideCount) {
                                return;
                            }
                            // Clearing the flag here lets later shows build immediately again.
                            ishideView = false;
                            ShelterView(width, height, type);
                        }
                    }, 500);
                } else {
                    if (imageleft != null && imageright != null) {
                        Log.d("MARSDK-MarUtils", "imageleft && imageright != null");
                        return;
                    }
                    ShelterView(width, height, type);
                }
            }
        });
    }

    private static void ShelterView(final int width, final int height, final int type) {
        Activity activity = MARSDK.getInstance().getContext();
        final LinearLayout linearLayout = new LinearLayout(activity);
        // Captured before the measuring pass so the posted step can tell whether a hide ran in
        // between.
        final int hides = hideCount;
        // A full-size empty container, added only to be measured, and removed once it is.
        activity.addContentView(linearLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The runnable runs later on the main thread's queue, after this call returns. The sizes
        // are read there rather than here, because the just-added layout has not been measured
        // yet.
        linearLayout.post(new Runnable() {
            @Override
            public void run() {
                int widthPixels = linearLayout.getMeasuredWidth();
                int heightPixels = linearLayout.getMeasuredHeight();
                ((ViewGroup) linearLayout.getParent()).removeView(linearLayout);

                Log.d("MARSDK-MarUtils", "widthPixels=" + widthPixels + " heightPixels=" + heightPixels);
                // A hide since this show, or a pair an earlier show built meanwhile, leaves nothing to add.
                if (hides != hideCount || (imageleft != null && imageright != null)) {
                    return;
                }

                // E.g. width 2400: 70% is 1680 and 80% is 1920. A width below 1680 gives
                // sideWidth = (2400-1920)/2 = 240. A width of 2000 gives sideWidth = 200.
                int widthPixels70 = (int) (widthPixels * 0.7);
                int widthPixelsVideo = (int) (widthPixels * 0.8);
                Log.d("MARSDK-MarUtils", "widthPixels  70%=" + widthPixels70 + "===80%=" + widthPixelsVideo);
                int sideWidth;
                if (width < widthPixels70) {
                    // A content width under 70% of the screen reserves 10% of the screen width on
                    // each side. Otherwise each side fills half of the space the content leaves.
                    sideWidth = (widthPixels - widthPixelsVideo) / 2;
                } else {
                    // A width larger than the measured width makes sideWidth negative.
                    sideWidth = (widthPixels - width) / 2;
                }
                Log.d("MARSDK-MarUtils", "ww" + sideWidth);
                Log.d("MARSDK-MarUtils", "addView");
                imageleft = new ImageView(activity);
                // getIdentifier returns 0 when no drawable of that name exists, and
                // setBackgroundResource(0) then leaves the view without a background.
                imageleft.setBackgroundResource(activity.getResources().getIdentifier(type == 1 ? "mm_jd_left" : "mm_hb_left", "drawable", activity.getPackageName()));
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(sideWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                activity.addContentView(imageleft, params);

                imageright = new ImageView(activity);
                imageright.setBackgroundResource(activity.getResources().getIdentifier(type == 1 ? "mm_jd_right" : "mm_hb_right", "drawable", activity.getPackageName()));
                FrameLayout.LayoutParams paramsRight = new FrameLayout.LayoutParams(sideWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                // The left image keeps the default gravity, so it sits at the start edge; this one
                // is pushed to the right edge.
                paramsRight.gravity = Gravity.RIGHT;
                activity.addContentView(imageright, paramsRight);
                Log.d("MARSDK-MarUtils", "addView end");
            }
        });
    }

}
