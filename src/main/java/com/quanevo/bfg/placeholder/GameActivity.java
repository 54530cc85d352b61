/*
 * Hosts the native game inside a single activity. onCreate builds a hidden GameView in a
 * RelativeLayout and links it to a GameNativeMsgProcessor. createMainGame then picks the billing
 * integration, registers the billing, video ads and notifications observers on an
 * ActivityObservable, and sets the layout as content. Every lifecycle, result and permission
 * callback is passed on to that observable. UI-side events such as back presses, unlocks and
 * purchase results are queued as numbered messages for the native side rather than called into it
 * directly. Launch, purchase and unlock counters persist in the activity's private preferences,
 * held in a static field.
 */
package com.quanevo.bfg.placeholder;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.quanevo.bfg.placeholder.billing.ActivityObservable;
import com.quanevo.bfg.placeholder.billing.Billing;
import com.quanevo.bfg.placeholder.billing.marsdk3.MarSDKPlatformIntegration;
import com.quanevo.bfg.placeholder.dialogs.DebugDialog;
import com.quanevo.bfg.placeholder.dialogs.InitalLaunchOptions;
import com.quanevo.bfg.placeholder.notifications.NotificationsScheduler;
import com.quanevo.bfg.placeholder.videoAds.VideoAdsManager;
import com.qq.e.R;

public class GameActivity extends FragmentActivity {
    private static final String LOG_TAG = "GameActivity";
    /**
     * Set in onCreate and null before it; GameCoreLib and nativeCheckPurchase reach the running
     * activity through this static.
     */
    protected static GameActivity gameActivity = null;
    private static final String m_FirstRunID = "firstrun";
    public static final String m_StartCountID = "startcount";
    public static final String m_StartFailed = "starfailed";
    public static final String m_RateCount = "rate_count";
    public static final String m_PurchaseCount = "purchase_count";
    public static final String m_IsMoreGamesCacheReady = "IsMoreGamesCacheReady";
    protected ViewGroup mLayout;
    public Bundle m_SaveBundle;
    public GameNativeMsgProcessor m_GameNativeMsgProcessor;
    protected Billing m_BillingService;
    protected ActivityObservable m_Observable;
    /**
     * Static and assigned in onCreate before createMainGame, which reads the start and unlock
     * counters from it; any earlier use throws NullPointerException.
     */
    public static SharedPreferences m_SharedPreferences;
    protected VideoAdsManager m_VideoAdsManager;

    public GameView mView;
    public boolean m_bIsUnlocked = false;

    public Permission mPermissions;

    /**
     * handleMessage is empty, so the handler serves only as a target for post(); the posted
     * Runnables do the work.
     */
    protected static class CommandHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
        }
    }

    private static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * Separate preferences file that holds only the first-run flag; the counters live in
     * m_SharedPreferences.
     */
    protected SharedPreferences prefs = null;

    private String srPathPlayAssetDelivery = "";

    /**
     * Posts to the UI thread, so other threads can call it; the toast uses the static activity,
     * not this instance.
     */
    public void ShowToast(final String message, final int lenght) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(GameActivity.getGameActivity(), message, lenght).show();
            }
        });
    }

    public void InAppUpdateActivity() {
    }

    // DEBUG
    DebugDialog debug_dialog = new DebugDialog();
    InitalLaunchOptions launchParam = new InitalLaunchOptions();

    public void DebugDialogActivity() {
        debug_dialog.show(getSupportFragmentManager(), "custom");
    }

    /**
     * Copies each debug checkbox state into launchParam, which getLaunchParam exposes to other
     * code; an unknown id only changes the OK button text.
     */
    public void onCheckboxClicked(View view) {

        TextView txt = findViewById(R.id.botton_dialog_debug_ok);
        boolean checked = ((CheckBox) view).isChecked();

        switch (view.getId()) {
            case R.id.checkBox_dialog_debug_from_server:
                launchParam.setIsUrlFromSrv(checked);
                break;
            case R.id.checkBox_dialog_debug_store:
                launchParam.setIsMarSDKinit(checked);
                break;
            default:
                txt.setText("");
                break;
        }
    }

    public void OnDebugDialogActivity(View v) {
        // Конструирование основной игры после отработки флагов.
        createMainGame();
        // Загрузить ассеты после создания основной формы игры.
        permissionIsGranted();

        debug_dialog.dismiss();
    }

    /**
     * Records that the first run is over, then kills its own process, so no further lifecycle
     * callbacks such as onDestroy are delivered.
     */
    public void ExiGame() {
        if (prefs.getBoolean(m_FirstRunID, true)) {
            prefs.edit().putBoolean(m_FirstRunID, false).apply();
        }
        try {
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    // DEBUG


    final public String TAG = this.getClass().getSimpleName();

    public static GameActivity getGameActivity() {
        return gameActivity;
    }

    Handler commandHandler = new CommandHandler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: gameActivity and m_SharedPreferences must be set before createMainGame
        // reads them, and the processor must exist before the view is linked to it.
        Log.d(LOG_TAG, "onCreate");
        m_SaveBundle = savedInstanceState;
        prefs = getSharedPreferences("activity_pref", Context.MODE_PRIVATE);
        super.onCreate(savedInstanceState);
        gameActivity = this;

        m_SharedPreferences = getPreferences(Context.MODE_PRIVATE);
        m_SharedPreferences.getInt(m_StartFailed, 0);
        SharedPreferences.Editor ed = m_SharedPreferences.edit();
        // Writes the start-failed marker as 1 on every launch.
        ed.putInt(m_StartFailed, 1);
        ed.apply();

        m_Observable = new ActivityObservable(this);

        m_GameNativeMsgProcessor = new GameNativeMsgProcessor();

        mPermissions =  new Permission(this);

        // From API 28 on, lets the game draw into the display cutout along the short screen edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }

        // Built with the application context and kept invisible until onObbResourceReady shows it.
        mView = new GameView(getApplication());

        mView.setVisibility(View.INVISIBLE);
        mView.SetGameNativeMsgProcessor(m_GameNativeMsgProcessor);

        mLayout = new RelativeLayout(this);
        mLayout.addView(mView);

        // createMainGame must run before permissionIsGranted, because the latter makes the view
        // visible and starts resource loading.
        createMainGame();
        permissionIsGranted();

    }


    /**
     * Tells the renderer the permission is ready, then reports resources ready at once, which is
     * the only step that makes the view visible.
     */
    public void permissionIsGranted() {
        mView.onViewPermissionReady();

        Log.v("GameActivity","ObbProvider type: "+ObbProvider.getObbProviderTypeString() );
        onObbResourceReady();
    }


    void createMainGame() {
        // Only MarSDKPlatform is handled; any other store type throws and aborts onCreate.
        switch (StorePlatform.getStorePlatformType()) {
            case MarSDKPlatform:
                m_BillingService = new MarSDKPlatformIntegration();
                break;
            default:
                throw new RuntimeException("STORE_PLATFORM key is not defined");
        }

        // Observers are added before m_Observable.onCreate so that each of them receives that
        // call.
        m_Observable.addObserver(m_BillingService);

        m_VideoAdsManager = new VideoAdsManager();

        m_Observable.addObserver(m_VideoAdsManager);
        m_Observable.addObserver(new NotificationsScheduler());


        m_Observable.onCreate();

        // May queue EMsgGameUnlocked; the native side receives it only when the message queue is
        // next drained.
        loadUnlockState();

        int nStartCount = m_SharedPreferences.getInt(GameActivity.m_StartCountID, 0);
        // Launch counter, e.g. a stored 4 becomes 5.
        ++nStartCount;

        SharedPreferences.Editor ed = m_SharedPreferences.edit();
        ed.putInt(GameActivity.m_StartCountID, nStartCount);
        ed.apply();

        setContentView(mLayout);
    }

    /**
     * The settings screen result comes back through onActivityResult with request code 1 and is
     * passed on to the observers.
     */
    private void openApplicationSettings() {
        Intent appSettingsIntent = new Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + getPackageName()));
        startActivityForResult(appSettingsIntent, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The view forwards this to input handling and re-hides the system bars when focus
        // returns.
        mView.onFocusChanged(hasFocus);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The view pauses its GL thread and reports lost focus to input before the observers
        // pause.
        mView.onPause();
        m_Observable.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mView.onResume();
        m_Observable.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        m_Observable.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        m_Observable.onStop();
    }

    /**
     * The "%s" format yields the URL unchanged; the flags open the link as a separate task that
     * stays out of the history.
     */
    private Intent openIntentForUrl(String srUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(String.format("%s", srUrl)));
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        return intent;
    }

    public void rateDialog() {
        // Returns at once when the never_rate_dialog counter is above zero.
        if (m_SharedPreferences.getInt("never_rate_dialog", 0) > 0) return;

        runOnUiThread(new Runnable() {
                          @Override
                          public void run() {
                          }
                      }
        );
    }

    public void setIsMoreGamesCacheReady(boolean bSet) {
        boolean bCurrSet = m_SharedPreferences.getBoolean(m_IsMoreGamesCacheReady, false);

        // Writes only when the value changes, avoiding an unneeded preferences write.
        if (bSet != bCurrSet) {
            SharedPreferences.Editor ed = m_SharedPreferences.edit();
            ed.putBoolean(m_IsMoreGamesCacheReady, bSet);
            ed.apply();
        }
    }

    /**
     * Bumps the "<package>.unlock" counter, e.g. 0 to 1; loadUnlockState treats any count above
     * zero as unlocked.
     */
    public void saveUnlockState() {
        String srUnlockIDKey = getPackageName() + ".unlock";
        int nCount = m_SharedPreferences.getInt(srUnlockIDKey, 0);
        ++nCount;
        SharedPreferences.Editor ed = m_SharedPreferences.edit();

        ed.putInt(srUnlockIDKey, nCount);
        ed.apply();

        m_bIsUnlocked = true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        m_Observable.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        m_Observable.onActivityResult(requestCode, resultCode, data);

        ObbProvider.getObbProviderType().equals(ObbProvider.ObbProviderType.GOOGLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        m_Observable.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back press is passed to the native game as a queued message rather than finishing the
        // activity, then to the observers.
        openQuitDialog();
        m_Observable.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // BACK and MENU are consumed here and reach neither the game input nor the base class;
        // BACK is acted on in onKeyUp.
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_BACK:
                return true;
        }

        // Other keys go to the game input processor first and then to the base class.
        mView.m_GameInputProcessor.onKeyDown(keyCode, event);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults) {
        // Permission results go first to the Permission helper, then to the observers.
        mPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults);

        m_Observable.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                return true;
            case KeyEvent.KEYCODE_BACK:
                // Releasing BACK hands exit handling to the store integration instead of the game.
                getBillingService().doExternalExitChannel();
                return true;
        }
        mView.m_GameInputProcessor.onKeyUp(keyCode, event);
        return super.onKeyUp(keyCode, event);
    }

    private void openQuitDialog() {
        // Only queues EMsgBackPressed; what to show is decided on the native side.
        m_GameNativeMsgProcessor.pushMessage(GameNativeMsgProcessor.EMsgBackPressed);
    }

    public void setAssetsPathList(String path) {
        srPathPlayAssetDelivery = path;
    }

    public String getAssetsPathList() {
        return srPathPlayAssetDelivery;
    }


    /**
     * Trailer and Banner each open a fixed page and return the same URL; any other type opens
     * nothing and returns an empty string.
     */
    public String acceptAdsOffer(int nGame) {
        String url = "";
        if (nGame == JProxy.AdsType.Trailer) {
            showPage("https://app.adjust.com/TRACKER_TOKEN?campaign=test&creative=trailer");
            return "https://app.adjust.com/TRACKER_TOKEN?campaign=test&creative=trailer";
        }
        if (nGame == JProxy.AdsType.Banner) {
            showPage("https://play.google.com/store/apps/dev?id=DEVELOPER_ID");
            return "https://play.google.com/store/apps/dev?id=DEVELOPER_ID";
        }
        return url;
    }

    public void showPage(String url) {
        // A missing handler for the link is ignored, so the call simply does nothing.
        try {
            startActivity(openIntentForUrl(url));
        } catch (ActivityNotFoundException ex) {
            // no application can open the link
        }
    }

    public void showMoreGames(String srTitle) {
        // The GOOGLE provider type selects the first string resource; any other provider selects
        // the second.
        int nStringID = ObbProvider.getObbProviderType() == ObbProvider.ObbProviderType.GOOGLE
                ? R.string.more_games_url_google : R.string.more_games_url_amazon;
        try {
            startActivity(openIntentForUrl(getResources().getString(
                    nStringID)));
        } catch (ActivityNotFoundException ex) {
            // no application can open the link
        }
    }

    /**
     * Same provider choice as showMoreGames, but with the app-page string resources.
     */
    public void showDominiAppPage(String srTitle) {
        int nStringID = ObbProvider.getObbProviderType() == ObbProvider.ObbProviderType.GOOGLE
                ? R.string.more_games_app_url_google : R.string.more_games_app_url_amazon;
        try {
            startActivity(openIntentForUrl(getResources().getString(
                    nStringID)));
        } catch (ActivityNotFoundException ex) {
            // no application can open the link
        }
    }

    void showMoreGames2(String srTitle) {
        runOnUiThread(new Runnable() {
                          @Override
                          public void run() {
                          }
                      }
        );
    }

    /**
     * Tries the in-app rating link first and falls back to the web link if nothing handles it; a
     * failure of the fallback is not caught and propagates to the caller.
     */
    public void rateApp() {
        boolean bGoogle = ObbProvider.getObbProviderType() == ObbProvider.ObbProviderType.GOOGLE;
        int nStringID = bGoogle ? R.string.rate_game_inapp_url_google : R.string.rate_game_inapp_url_amazon;
        try {
            startActivity(openIntentForUrl(getResources()
                    .getString(nStringID)));

        } catch (ActivityNotFoundException ee) {
            nStringID = bGoogle ? R.string.rate_game_url_google : R.string.rate_game_url_amazon;
            startActivity(openIntentForUrl(getResources().getString(
                    nStringID)));
        }
    }

    /**
     * Subject and body are empty; the message/rfc822 type narrows the chooser to mail apps, and a
     * toast appears if none exists.
     */
    public void sendMail(String srToAddress) {
        String srSubject = "";
        String srText = "";

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("message/rfc822");
        sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{
                srToAddress});
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, srSubject);
        sendIntent.putExtra(Intent.EXTRA_TEXT, srText);
        try {
            startActivity(Intent.createChooser(sendIntent, "Send mail..."));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(
                    this,
                    "There are no email clients installed. Please install any client from store.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    public void unlockGame(String srIAPProductID) {
        // Starts a purchase through the billing integration with an empty second argument.
        m_BillingService.purchase(srIAPProductID, "");
    }

    /**
     * A null list queues one failure result with an empty id. Each item with status 0 adds one to
     * purchase_count, so three items add 3. The status maps through IAPPurchaseState: 0 or 7 gives
     * success, 12 restored, others failure. The "<package>.unlock" item unlocks once, queuing
     * EMsgGameUnlocked and its result and bumping the unlock counter; if already unlocked it
     * queues nothing. Other items queue their result with their id, and an exception queues a
     * failure with an empty id before the loop continues.
     */
    public void nativeCheckPurchase(int status, String[] arrGoods) {
        if (arrGoods == null) {
            getGameActivity().m_GameNativeMsgProcessor.pushMessage(GameNativeMsgProcessor.EMsgBFG_OnPurchaseItemResult, String.valueOf(GameNativeMsgProcessor.IAPPurchaseState.E_FAILURE), "");
            return;
        }

        String srUnlockIDKey = getPackageName() + ".unlock";

        for (int i = 0; i < arrGoods.length; ++i) {
            if (status == 0) { // billing response OK
                int nCount = m_SharedPreferences.getInt(m_PurchaseCount, 0);
                ++nCount;
                SharedPreferences.Editor ed = m_SharedPreferences.edit();
                ed.putInt(m_PurchaseCount, nCount);
                ed.apply();
            }

            String srGoodsID = arrGoods[i];
            int nPurchaseStatus = GameNativeMsgProcessor.IAPPurchaseState.FromInAppBillingResponceCodeToAPPurchaseState(status);
            try {
                if (srGoodsID.equals(srUnlockIDKey)) {
                    if (!m_bIsUnlocked) {
                        m_bIsUnlocked = true;

                        m_GameNativeMsgProcessor.pushMessage(GameNativeMsgProcessor.EMsgGameUnlocked);
                        m_GameNativeMsgProcessor.pushMessage(GameNativeMsgProcessor.EMsgBFG_OnPurchaseItemResult, String.valueOf(nPurchaseStatus), srGoodsID);

                        int nCount = m_SharedPreferences.getInt(srUnlockIDKey, 0);
                        ++nCount;
                        SharedPreferences.Editor ed = m_SharedPreferences.edit();
                        ed.putInt(srUnlockIDKey, nCount);
                        ed.apply();
                    }
                } else {
                    m_GameNativeMsgProcessor.pushMessage(GameNativeMsgProcessor.EMsgBFG_OnPurchaseItemResult, String.valueOf(nPurchaseStatus), srGoodsID);
                }
            } catch (Exception e) {
                e.printStackTrace();
                m_GameNativeMsgProcessor.pushMessage(GameNativeMsgProcessor.EMsgBFG_OnPurchaseItemResult, String.valueOf(GameNativeMsgProcessor.IAPPurchaseState.E_FAILURE), "");
            }
        }
    }

    /**
     * Any stored unlock count above zero sets the flag and queues EMsgGameUnlocked for the native
     * side.
     */
    public void loadUnlockState() {
        String srUnlockIDKey = getPackageName() + ".unlock";

        int nCount = m_SharedPreferences.getInt(srUnlockIDKey, 0);
        if (nCount > 0) {
            m_GameNativeMsgProcessor.pushMessage(GameNativeMsgProcessor.EMsgGameUnlocked);
            m_bIsUnlocked = true;
        }
    }

    public InitalLaunchOptions getLaunchParam() {return launchParam;}

    public boolean isAppRated() {
        int app_rated = m_SharedPreferences.getInt("never_rate_dialog", 0);
        if (app_rated > 0)
            return true;
        return false;
    }

    public VideoAdsManager getVideoAdsManager() {
        return m_VideoAdsManager;
    }

    public ViewGroup getLayout() {
        return mLayout;
    }

    public Billing getBillingService() {
        return m_BillingService;
    }

    /**
     * Returns the application context, not the activity.
     */
    public Context getActivityContext() {
        return getApplicationContext();
    }

    public ActivityObservable getActivityObservable() {
        return m_Observable;
    }

    public String getGameName() {
        return "Hidden - Mystery Files";
    }

    /**
     * Shows the view before the renderer is told resources are ready.
     */
    public void onObbResourceReady() {
        mView.setVisibility(View.VISIBLE);
        mView.onObbResourceReady();
    }

}
