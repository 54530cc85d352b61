/*
 * Static entry points that forward to the running GameActivity, its billing service, Android
 * system services and SDK helpers, taking and returning plain strings, numbers and byte arrays.
 * Calls that touch views or start billing flows, such as the keep-screen-on switches, login,
 * redeem and the gallery save, are posted to the UI thread; the rest run on the caller's thread.
 * Results come back as return values, except the cloud upload, which reports through messages
 * pushed to the native message processor. The documents and external resources paths are cached in
 * static fields after their first lookup, and initJsonData keeps the last parsed JSON in
 * s_jsonData.
 */
package com.quanevo.bfg.placeholder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.view.inputmethod.InputMethodManager;

import com.quanevo.bfg.placeholder.utils.ApkUtils;
import com.quanevo.bfg.placeholder.utils.ImageGallery;
import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.MarUtils;
import com.torlavio.sdk.SDKParams;
import com.torlavio.sdk.TencentCosUtils;
import com.torlavio.sdk.gg.MARGgPlatform;
import com.torlavio.sdk.gg.push.CrossPushStyle;
import com.torlavio.sdk.platform.MARPlatform;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

public class JProxy {
    public static String m_srDocumentsPath = "";
    public static String m_srExternalResourcesPath = "";
    public static JSONObject s_jsonData;

    /**
     * Views may only be changed on the UI thread, so both sleep timer calls post setKeepScreenOn
     * there: DisableSleepTimer sets it true, EnableSleepTimer false.
     */
    public static void DisableSleepTimer() {
        GameActivity.getGameActivity().runOnUiThread(new Runnable() {
            public void run() {
                GameActivity.getGameActivity().mView.setKeepScreenOn(true);
            }
        });
    }

    public static void EnableSleepTimer() {
        GameActivity.getGameActivity().runOnUiThread(new Runnable() {
            public void run() {
                GameActivity.getGameActivity().mView.setKeepScreenOn(false);
            }
        });
    }

    public static void ExitGame() {
        GameActivity.getGameActivity().ExiGame();
    }

    public static void ShowMoreGames() {
    }

    /**
     * Milliseconds since boot, including time spent in deep sleep, so it keeps rising while the
     * screen is off.
     */
    public static long GetDeviceUptime() {
        return SystemClock.elapsedRealtime();
    }

    public static void OnMainMenuCreated() {
        GameActivity.getGameActivity().runOnUiThread(new Runnable() {
            public void run() {
                GameActivity.getGameActivity().m_BillingService.onMainMenuCreated();
            }
        });
    }

    /**
     * Scans every installed application for one whose package name matches this app's, ignoring
     * case, and returns its APK path; returns null if none matches.
     */
    public static String getApkPath() {
        String srApkPath = null;
        final String packageName = GameActivity.getGameActivity().getPackageName();

        for (final ApplicationInfo appInfo : GameActivity.getGameActivity().getPackageManager().getInstalledApplications(0)) {
            if (appInfo.packageName.equalsIgnoreCase(packageName)) {
                srApkPath = appInfo.sourceDir;
                break;
            }
        }
        return srApkPath;
    }

    private static String getAppId() {
        return GameCoreLib.getAppId();
    }

    public static AssetManager getAssetManager() {
        return GameActivity.getGameActivity().getAssets();
    }

    /**
     * Free bytes on shared external storage: block size times available blocks, both as long, e.g.
     * 4096 × 250000 = 1,024,000,000 bytes.
     */
    public static long getAvailableSpace() {
        final File path = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
        final StatFs stat = new StatFs(path.getPath());

        return stat.getBlockSizeLong() * stat.getAvailableBlocksLong();
    }

    public static String getClipboardContent() {
        return MarUtils.getClipboardContent();
    }

    public static String getDeviceID() {
        return MARSDK.getInstance().getDeviceID();
    }

    public static int getViewRatio() {
        return MarUtils.getViewRatio();
    }

    /**
     * An empty string marks the path as not yet looked up; the first call caches the app files
     * directory and later calls return the cached value.
     */
    public static String getDocumentsPath() {
        if (!m_srDocumentsPath.isEmpty()) {
            return m_srDocumentsPath;
        }
        m_srDocumentsPath = GameActivity.getGameActivity().getFilesDir().getAbsolutePath();

        return m_srDocumentsPath;
    }

    /**
     * mkdir creates one level only, so Pictures is made before its subfolder; the result always
     * ends with a slash, as in <external files>/Pictures/Hidden - Mystery Files/.
     */
    public static String getExternalImagesPath() {
        String srImagePath = GameActivity.getGameActivity().getExternalFilesDir(null).toString();
        File m_PicturesFolder = new File(srImagePath + "/Pictures");
        if (!m_PicturesFolder.exists()) {
            m_PicturesFolder.mkdir();
        }
        m_PicturesFolder = new File(srImagePath + "/Pictures/Hidden - Mystery Files");
        if (!m_PicturesFolder.exists()) {
            m_PicturesFolder.mkdir();
        }
        srImagePath = srImagePath + "/Pictures/Hidden - Mystery Files";
        srImagePath = srImagePath + "/";

        return srImagePath;
    }

    /**
     * Cached the same way as getDocumentsPath, but from the app-specific external files directory.
     */
    public static String getExternalResourcesPath() {
        if (!m_srExternalResourcesPath.isEmpty()) {
            return m_srExternalResourcesPath;
        }
        m_srExternalResourcesPath = GameActivity.getGameActivity().getExternalFilesDir(null).toString();

        return m_srExternalResourcesPath;
    }

    /**
     * Picks the main data path by provider type: the bare file name for INTERNAL_APK, the external
     * files directory plus that name for EXTERNAL or GOOGLE, and the asset path list for asset
     * delivery. ObbProvider reports INTERNAL_APK_LIBZIP, which matches none of these branches, so
     * the empty string is returned.
     */
    public static String getExternalResourcesPathMainObb() {
        String srPathToMainOBB = "";
        final ObbProvider.ObbProviderType obbProviderType = ObbProvider.getObbProviderType();

        // internal
        if (obbProviderType == ObbProvider.ObbProviderType.INTERNAL_APK) {
            srPathToMainOBB = getMainObbFileName();
        }
        // external
        else if (obbProviderType == ObbProvider.ObbProviderType.EXTERNAL
                || obbProviderType == ObbProvider.ObbProviderType.GOOGLE) {
            final String obbFile = getMainObbFileName();

            srPathToMainOBB = GameActivity.getGameActivity().getExternalFilesDir(null).toString() + "/" + obbFile;
        }
        else if (obbProviderType == ObbProvider.ObbProviderType.GOOGLE_PLAY_ASSET_DELIVERY) {
            srPathToMainOBB = GameActivity.getGameActivity().getAssetsPathList();
        }

        return srPathToMainOBB;
    }

    /**
     * Builds main.<code>.<package>.<ext>; with the code string 1 and package
     * com.quanevo.bfg.placeholder this gives main.1.com.quanevo.bfg.placeholder.obb. For
     * INTERNAL_APK the dots become underscores before the extension is added, giving
     * main_1_com_quanevo_bfg_placeholder.jet. If the package lookup throws, the empty string is
     * returned.
     */
    public static String getMainObbFileName() {
        String srLibzipExt = "obb";
        String tmpMainObbFileName = "";

        try {
            final PackageManager pm = GameActivity.getGameActivity().getPackageManager();
            final String packageName = GameActivity.getGameActivity().getPackageName();
            final int versionCode = pm.getPackageInfo(packageName, 0).versionCode;
            final String srVersionCode = Integer.toString(1);
            final ObbProvider.ObbProviderType obbProviderType = ObbProvider.getObbProviderType();

            if (obbProviderType == ObbProvider.ObbProviderType.INTERNAL_APK) {
                srLibzipExt = "jet";
            }

            tmpMainObbFileName = "main." + srVersionCode + "." + packageName;

            if (obbProviderType == ObbProvider.ObbProviderType.INTERNAL_APK) {
                tmpMainObbFileName = tmpMainObbFileName.replace('.', '_');
            }

            tmpMainObbFileName += "." + srLibzipExt;
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return tmpMainObbFileName;
    }

    public static String getPackageName() {
        return GameActivity.getGameActivity().getPackageName();
    }

    /**
     * Multi-line report: each field starts on its own line after the System info: header, mixing
     * Java system properties with Build constants.
     */
    public static String getSystemInfo() {
        String systemInfo = "System info:";
        systemInfo += "\nOS vendor: " + System.getProperty("java.vendor");
        systemInfo += "\nOS vendor url: " + System.getProperty("java.vendor.url");
        systemInfo += "\nOS name: " + System.getProperty("os.name");
        systemInfo += "\nOS architecture: " + System.getProperty("os.arch");
        systemInfo += "\nOS kernel version: " + System.getProperty("os.version") + " (" + Build.VERSION.INCREMENTAL + ")";
        systemInfo += "\nOS codename : " + Build.VERSION.CODENAME + " " + Build.VERSION.RELEASE;
        systemInfo += "\nOS API Level: " + Build.VERSION.SDK_INT;
        systemInfo += "\nManufacturer: " + Build.MANUFACTURER;
        systemInfo += "\nDevice: " + Build.DEVICE;
        systemInfo += "\nModel (Product): " + Build.MODEL + " (" + Build.PRODUCT + ")";

        return systemInfo;
    }

    public static String getSystemLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * Returns 0 when the package lookup fails, just as getVersionName returns the empty string in
     * that case.
     */
    public static int getVersionCode() {
        int versionCode = 0;
        try {
            versionCode = GameActivity.getGameActivity().getPackageManager().getPackageInfo(GameActivity.getGameActivity().getPackageName(), 0).versionCode;
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    public static String getVersionName() {
        String versionName = "";
        try {
            versionName = GameActivity.getGameActivity().getPackageManager().getPackageInfo(GameActivity.getGameActivity().getPackageName(), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

    /**
     * Returns true as soon as Wi-Fi, then mobile data, then the active network reports connected;
     * false only when all three are absent or disconnected.
     */
    public static boolean hasConnection() {
        ConnectivityManager cm = (ConnectivityManager) GameActivity.getGameActivity().getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiNetwork != null && wifiNetwork.isConnected()) {
            return true;
        }

        NetworkInfo mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobileNetwork != null && mobileNetwork.isConnected()) {
            return true;
        }

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            return true;
        }

        return false;
    }

    /**
     * Queues EMsgHGEStop instead of calling native code directly, so the stop is handled along
     * with the other native messages that onDrawFrame processes.
     */
    public static void gameShellExitFromSelectedGame() {
        GameActivity.getGameActivity().m_GameNativeMsgProcessor.pushMessage(GameNativeMsgProcessor.EMsgHGEStop);
    }

    /**
     * On the UI thread, wraps the switch in the same lockForceInput and unlockForceInput pair that
     * onDrawFrame uses around each frame, and clears the renderer's init flag so the next frame
     * runs native init again.
     */
    public static void gameShellStartSelectedGame() {
        GameActivity.getGameActivity().runOnUiThread(new Runnable() {
            public void run() {
                GameActivity.getGameActivity().mView.m_GameInputProcessor.lockForceInput();
                GameActivity.getGameActivity().mView.m_GameViewRender.resetNativeInit();
                GameCoreLib.gameShellStartSelectedGame();
                GameActivity.getGameActivity().mView.m_GameInputProcessor.unlockForceInput();
            }
        });
    }

    public static void gotoMarket() {
        MarUtils.gotoMarket();
    }

    /**
     * If parsing throws, the stack trace is printed and s_jsonData keeps its previous value, which
     * is null before any successful call.
     */
    public static void initJsonData(String str_json) {
        try {
            s_jsonData = new JSONObject(str_json);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void installApk(String apkPath) {
        ApkUtils.installApk(GameActivity.getGameActivity(), apkPath);
    }

    /**
     * False for directories as well as for missing paths.
     */
    public static boolean checkIfFileExist(String srFileName) {
        final File fileToTest = new File(srFileName);

        return fileToTest.exists() && !fileToTest.isDirectory();
    }

    public static boolean isAppRated() {
        return GameActivity.getGameActivity().isAppRated();
    }

    public static boolean isPlayerLogined() {
        return GameActivity.getGameActivity().getBillingService().isLogined();
    }

    public static boolean isUnlocked() {
        return GameActivity.getGameActivity().m_bIsUnlocked;
    }

    public static void loginPlayer() {
        GameActivity.getGameActivity().runOnUiThread(new Runnable() {
            public void run() {
                GameActivity.getGameActivity().getBillingService().login();
            }
        });
    }

    public static void rateDialog() {
        GameActivity.getGameActivity().rateDialog();
    }

    public static void rateGame() {
        GameActivity.getGameActivity().rateApp();
    }

    public static void redeemCode(String redeemCode) {
        GameActivity.getGameActivity().runOnUiThread(new Runnable() {
            public void run() {
                GameActivity.getGameActivity().getBillingService().redeemCode(redeemCode);
            }
        });
    }

    /**
     * Splits on semicolons; StringTokenizer drops empty pieces, so a;;b; yields [a, b] and an
     * empty string yields an empty array.
     */
    public static void requestPurchaseItemInfo(String purchaseItemIds) {
        final StringTokenizer tokenizer = new StringTokenizer(purchaseItemIds, ";");
        final ArrayList<String> productsList = new ArrayList<>(tokenizer.countTokens());
        while (tokenizer.hasMoreTokens()) {
            productsList.add(tokenizer.nextToken());
        }

        final String[] productsArray = productsList.toArray(new String[productsList.size()]);

        GameActivity.getGameActivity().getBillingService().requestDetails(productsArray);
    }

    public static void saveUnlockState() {
        GameActivity.getGameActivity().saveUnlockState();
    }

    public static void sendMail(String sAdressForListener) {
        GameActivity.getGameActivity().sendMail(sAdressForListener);
    }

    public static void setAnalyticslogin(String openid) {
        SDKParams params = new SDKParams();
        params.put("account_id", openid);
        MARPlatform.getInstance().UmLoginEvent(params);
    }

    /**
     * Stores the text as a plain-text clip under the label "label", replacing the current primary
     * clip.
     */
    public static void setClipboardContent(String str) {
        ClipboardManager clipboard = (ClipboardManager) GameActivity.getGameActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("label", str);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * The Runnable captures the same array object, not a copy, so its contents are read only when
     * the task runs on the UI thread.
     */
    public static void setImageToGallery(String filePath, byte[] pImageData, int nImageDataSize) {
        GameActivity.getGameActivity().runOnUiThread(new Runnable() {
            public void run() {
                ImageGallery.setImageToGallery(filePath, pImageData, nImageDataSize);
            }
        });
    }

    public static void setUserProperty(String userPropertyId) {
        MARGgPlatform.getInstance().setUserProperty(userPropertyId);
    }

    public static boolean shouldRateGame() {
        return GameActivity.getGameActivity().getBillingService().shouldRateGame();
    }

    public static void sendAnalyticsJson(String eventId, String eventString) {
    }

    public static void sendSdkEvent(int eventType, String key, String[] keysAndValues) {
        GameActivity.getGameActivity().getBillingService().sendSdkEvent(eventType, key, keysAndValues);
    }

    /**
     * position is 1-based: 1 selects the first CrossPushStyle constant, while 0 or a value past
     * the last constant throws ArrayIndexOutOfBoundsException.
     */
    public static void showCrossPush(int position) {
        CrossPushStyle style = CrossPushStyle.values()[position - 1];
        MARPlatform.getInstance().showCrossPush(style);
    }

    public static void showDominiAppPage(String dominiAppId) {
        GameActivity.getGameActivity().showDominiAppPage(dominiAppId);
    }

    public static void showMoreGames(String dominiAppId) {
        GameActivity.getGameActivity().showMoreGames(dominiAppId);
    }

    public static void showPage(String str_JSON) {
        GameActivity.getGameActivity().showPage(str_JSON);
    }

    /**
     * All three arguments are decimal integer strings and are parsed even when hiding; a
     * non-numeric one throws NumberFormatException. Colour and data both 0 hides the view, and any
     * other pair shows it with the given gravity.
     */
    public static void showShelterView(String argb, String data, String gravity) {
        int intArgb = Integer.valueOf(argb);
        int intData = Integer.valueOf(data);
        int intGravity = Integer.valueOf(gravity);
        if (intArgb == 0 && intData == 0) {
            MarUtils.hideShelterView();
        } else {
            MarUtils.showShelterView(intArgb, intData, intGravity);
        }
    }

    public static void showVideoAds(String placementId) {
        GameActivity.getGameActivity().getVideoAdsManager().showVideoAds(placementId);
    }

    /**
     * true toggles the soft keyboard with SHOW_FORCED; false hides it using the window token of
     * the currently focused view.
     */
    public static void showVirtualKeyboard(Boolean activatekeyboard) {
        InputMethodManager inputMethodManager = (InputMethodManager) GameActivity.getGameActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (activatekeyboard)
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        else
            inputMethodManager.hideSoftInputFromWindow(GameActivity.getGameActivity().getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * Exactly "0" relaunches the launch activity with CLEAR_TOP inside the same process. Any other
     * value, including null, schedules GameActivity to start about 100 ms later by wall clock and
     * then ends the process with System.exit(0).
     */
    public static void restartApp(String clearStorage) {
        if ("0".equals(clearStorage)) {
            Intent mStartActivity = GameActivity.getGameActivity().getBaseContext().getPackageManager().getLaunchIntentForPackage(GameActivity.getGameActivity().getBaseContext().getPackageName());
            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            GameActivity.getGameActivity().startActivity(mStartActivity);
        } else {
            final Context context = GameActivity.getGameActivity().getBaseContext();
            final Class activityChangeClass = GameActivity.class;
            int mPendingIntentId = 123456;
            // FLAG_CANCEL_CURRENT drops any earlier pending intent with this request code;
            // FLAG_IMMUTABLE is required for PendingIntents on newer Android versions.
            PendingIntent mPendingIntent = PendingIntent.getActivity(context, mPendingIntentId, new Intent(context, activityChangeClass), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
            System.exit(0);
        }
    }

    public static void startPurchaseItem(String purchaseItemSku, String purchaseItemType, String purchaseItemPrice, String purchaseItemExtra) {
        GameActivity.getGameActivity().getBillingService().startPurchaseItem(purchaseItemSku, purchaseItemType, purchaseItemPrice, purchaseItemExtra);
    }

    public static void acknowledgePurchaseItem(String developerPayload) {
        GameActivity.getGameActivity().getBillingService().acknowledge(developerPayload);
    }

    public static void consumePurchaseItem(String developerPayload) {
        GameActivity.getGameActivity().getBillingService().consume(developerPayload);
    }

    /**
     * Success, failure and progress all arrive asynchronously as EMsgBFG_uploadGameArchive
     * messages to the native message processor, not as a return value.
     */
    public static void uploadGameArchive(String strCos, String gameId, String userId, String device, String savePathDir) {
        TencentCosUtils.getInstance().uploadCos(strCos, gameId, userId, device, savePathDir, new TencentCosUtils.OnResultListener() {
            @Override
            public void onSuccess(String cloudUrl, String fileId) {
                // The upload message carries a status: "1" success with url and id, "2" failure
                // with empty fields, "3" progress as complete and target byte counts.
                GameActivity.getGameActivity().m_GameNativeMsgProcessor.pushMessage(GameNativeMsgProcessor.EMsgBFG_uploadGameArchive, "1", cloudUrl, fileId);
            }

            @Override
            public void onFail() {
                GameActivity.getGameActivity().m_GameNativeMsgProcessor.pushMessage(GameNativeMsgProcessor.EMsgBFG_uploadGameArchive, "2", "", "");
            }

            @Override
            public void onProgress(long complete, long target) {
                // Counts travel as decimal strings, so 512 of 2048 becomes "512" and "2048".
                GameActivity.getGameActivity().m_GameNativeMsgProcessor.pushMessage(GameNativeMsgProcessor.EMsgBFG_uploadGameArchive, "3", Long.toString(complete), Long.toString(target));
            }
        });
    }

    public static String acceptAdsOffer(int nAdType) {
        return GameActivity.getGameActivity().acceptAdsOffer(nAdType);
    }

    /**
     * A null or empty sValue sends empty params; otherwise each top-level key of the JSON object
     * is copied using getString. Malformed JSON throws JSONException to the caller before the
     * platform call is made.
     */
    public static void callSpecialFunc(String sKey, String sValue) throws JSONException {
        SDKParams sdkParams = new SDKParams();
        if (sValue != null && !sValue.isEmpty()){
            JSONObject jsonObject = new JSONObject(sValue);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()){
                String key = keys.next();
                String value = jsonObject.getString(key);
                sdkParams.put(key, value);
            }
        }
        MARPlatform.getInstance().callSpecailFunc(sKey, sdkParams);
    }

    public static boolean getCustomSwitch() {
        return MARGgPlatform.getInstance().getCustomSwitch();
    }

    public static boolean doExternalExitChannel() {
        return GameActivity.getGameActivity().getBillingService().doExternalExitChannel();
    }

    class AdsType {
        static public final int Trailer = 1;
        static public final int Banner = 2;
    }
}
