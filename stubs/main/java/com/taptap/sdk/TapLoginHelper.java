/*
 * Stand-in for the TapTap sign-in SDK (a sign-in service): startTapLogin succeeds at once with a
 * freshly generated token and profile and reports them to the registered callback.
 */
package com.taptap.sdk;

import android.app.Activity;
import android.content.Context;

public class TapLoginHelper {

    public interface TapLoginResultCallback {
        void onLoginSuccess(AccessToken accessToken);

        void onLoginCancel();

        void onLoginError(AccountGlobalError error);
    }

    private static TapLoginResultCallback callback;
    private static AccessToken token;
    private static Profile profile;

    public static void init(Context context, String id) {
    }

    public static void registerLoginCallback(TapLoginResultCallback resultCallback) {
        callback = resultCallback;
    }

    public static AccessToken getCurrentAccessToken() {
        return token;
    }

    public static Profile getCurrentProfile() {
        return profile;
    }

    /**
     * Succeeds at once, on the calling thread; TapTap's SDK shows its login page and reports
     * later.
     */
    public static void startTapLogin(Activity activity, String... permissions) {
        token = new AccessToken();
        profile = new Profile(token.kid.replace("-", ""));
        if (callback != null) {
            callback.onLoginSuccess(token);
        }
    }
}
