/*
 * Resource lookups, SDK colouring, MD5, phone checks and asset reading, all going through EPSDK's
 * kept activity where a Context is needed, so EPSDK.init must come first. The colour helpers read
 * SdkConfig on each call, so they follow the last loaded config.
 */
package com.lordarex.sdk.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lordarex.sdk.EPSDK;
import com.lordarex.sdk.config.SdkConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

    private static Context context() {
        return EPSDK.getInstance().getActivity();
    }

    /**
     * Looks a resource up by name and type in the app's own package; Resources.getIdentifier
     * returns 0 when none matches, and getString or getDimension with 0 throw
     * Resources.NotFoundException.
     */
    public static int getIdentifier(String name, String type) {
        Context context = context();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static float getDimen(int id) {
        return context().getResources().getDimension(id);
    }

    public static String getString(int id) {
        return context().getResources().getString(id);
    }

    public static int getInt(int id) {
        return context().getResources().getInteger(id);
    }

    /** Panel background: the settings' background colour with rounded corners. */
    public static void setSDKBg(View view) {
        GradientDrawable drawable = new GradientDrawable();
        // Corner radius comes from the dimen qb_px_20. The colour string must be one
        // Color.parseColor accepts, such as "#RRGGBB", or it throws IllegalArgumentException, e.g.
        // for the empty value of a missing key.
        drawable.setCornerRadius(getDimen(getIdentifier("qb_px_20", "dimen")));
        drawable.setColor(Color.parseColor(SdkConfig.getInstance().getBgColor()));
        view.setBackground(drawable);
    }

    public static void setSDKTextColor(TextView view) {
        view.setTextColor(Color.parseColor(SdkConfig.getInstance().getTextColor()));
    }

    public static void setSDKBtnBg(View view) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(getDimen(getIdentifier("qb_px_5", "dimen")));
        drawable.setColor(Color.parseColor(SdkConfig.getInstance().getMainColor()));
        view.setBackground(drawable);
        // Only TextViews, Buttons included, also take the button text colour.
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(Color.parseColor(SdkConfig.getInstance().getButtonTextColor()));
        }
    }

    public static String encryptMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // The mask turns the byte into 0 to 255 and %02x pads it, so -1 gives "ff" and 5
                // gives "05"; the 16-byte digest becomes 32 hex characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java requires every platform to provide MD5, so this is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    public static boolean isMobile(String phone) {
        // Exactly 11 digits, the first 1 and the second 3 to 9; null gives false.
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    /** A JSON file shipped in assets. */
    public static JSONObject readJsonAsset(Context context, String name) throws IOException, JSONException {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // Reads the whole asset before parsing, and the text is taken as UTF-8.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return new JSONObject(out.toString("UTF-8"));
        }
    }
}
