package com.torlavio.sdk;

import static com.quanevo.bfg.placeholder.Game.await;
import static com.quanevo.bfg.placeholder.Game.awaitDialog;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lordarex.sdk.login.api.LoginApi;
import com.lordarex.sdk.login.dialog.LoginDialog;
import com.lordarex.sdk.server.AccountServer;
import com.quanevo.bfg.placeholder.Game;
import com.quanevo.bfg.placeholder.GameActivity;
import com.quanevo.bfg.placeholder.JProxy;
import com.quanevo.bfg.placeholder.billing.marsdk3.MarSDKPlatformIntegration;
import com.quanevo.mf.R;
import com.torlavio.sdk.gg.MARGgPlatform;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The platform SDK's jobs, started as the engine starts them. */
@RunWith(RobolectricTestRunner.class)
public class PlatformTest {
    /**
     * Temporary bucket credentials in the JSON shape that uploadGameArchive and uploadCos take;
     * the bucket name saves-1 reappears in the cos/saves-1 paths where uploaded files are looked
     * for.
     */
    private static final String CRED = "{\"bucket\":\"saves-1\",\"region\":\"ap-guangzhou\",\"tmpSecretId\":\"id\",\"tmpSecretKey\":\"key\",\"sessionToken\":\"t\"}";
    private AccountServer server;
    private GameActivity game;

    @Before
    public void setUp() {
        // Started before the activity, so the server is already listening when the SDK sends its
        // first request.
        server = AccountServer.start();
        // Cleared before Game.start, because starting the activity adds the init request that
        // adCallsReachTheAdSdk expects first.
        MARGgPlatform.requests.clear();
        game = Game.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Engine calls of the frames run until done holds for them (at most 5 s). */
    private static List<String> engineUntil(Predicate<List<String>> done) {
        List<String> calls = new ArrayList<>();
        // Frames are added up across polls, so done sees every call since the start and not only
        // the latest frame's calls.
        await(() -> {
            calls.addAll(Game.frame());
            return done.test(calls);
        });
        return calls;
    }

    private static boolean logged(String msg) {
        // Matches the whole message exactly, so expected strings must include the map text, such
        // as {level=3, name=cave}.
        return ShadowLog.getLogsForTag("MARSDK").stream().anyMatch(item -> item.msg.equals(msg));
    }

    /**
     * Registers a user, opens the login dialog from the main menu, logs in with normalLogin, and
     * waits for engine message 9200, which must contain the user name. Afterwards the dialog is
     * closed and isPlayerLogined is true.
     */
    private void logIn() throws InterruptedException {
        server.addUser("player01", "secret01");
        JProxy.OnMainMenuCreated();
        LoginDialog dialog = (LoginDialog) awaitDialog(LoginDialog.class);
        // The player is not logged in yet, which is why OnMainMenuCreated opened the dialog.
        assertFalse(JProxy.isPlayerLogined());
        // The userName and password fields are the ones AccountServer reads for normalLogin.
        LoginApi.getInstance().login("{\"userName\":\"player01\",\"password\":\"secret01\"}", "normalLogin", dialog);
        List<String> calls = engineUntil(c -> c.toString().contains("onMessage1(9200, "));
        assertTrue(calls.toString(), calls.toString().contains("player01"));
        assertFalse(dialog.isShowing());
        assertTrue(JProxy.isPlayerLogined());
    }

    @Test
    public void mainMenuOpensLoginOnlyUntilLoggedInLoginPlayerAlways() throws Exception {
        logIn();
        // After login, the main menu must not open a dialog. Idling gives one a chance to show,
        // and the latest dialog, the closed login dialog, must still not be showing.
        JProxy.OnMainMenuCreated();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // loginPlayer opens the login dialog even when the player is already logged in.
        JProxy.loginPlayer();
        awaitDialog(LoginDialog.class);
    }

    @Test
    public void backKeyUpShowsGameExitConfirmationAndStayKeepsGame() {
        // The confirmation is triggered on key up, with no key down sent first.
        game.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility());
        // The positive button keeps the game: the dialog is dismissed and the activity doesn't
        // finish.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(game.isFinishing());
    }

    @Test
    public void analyticsCallsLogWhatTheyWereGiven() throws Exception {
        String[] kv = {"level", "3", "name", "cave"};
        // Types 0 to 4 map in order to the five event names checked below; only type 4, the custom
        // event, includes the name boss. kv holds flat key, value pairs that are logged as one
        // map.
        for (int type = 0; type <= 4; type++) {
            JProxy.sendSdkEvent(type, "boss", kv);
        }
        for (String event : new String[]{"UmTaskLevel", "UmLevelUp", "UmPurchase", "UmBuyProp", "UmCustomEvent boss"}) {
            assertTrue(event, logged(event + " {level=3, name=cave}"));
        }
        JProxy.setAnalyticslogin("open7");
        assertTrue(logged("UmLoginEvent {account_id=open7}"));
        // JSON parameters are logged as a map, and an empty string is logged as {}.
        JProxy.callSpecialFunc("share", "{\"to\":\"wx\",\"n\":2}");
        assertTrue(logged("callSpecailFunc share {to=wx, n=2}"));
        JProxy.callSpecialFunc("rate", "");
        assertTrue(logged("callSpecailFunc rate {}"));
        try {
            // "[1]" is a JSON array rather than an object, so the JSONException reaches the caller
            // and nothing is logged for bad.
            JProxy.callSpecialFunc("bad", "[1]");
            throw new AssertionError("no JSONException");
        } catch (JSONException expected) {
            assertFalse(logged("callSpecailFunc bad {}"));
        }
        ((MarSDKPlatformIntegration) game.getBillingService()).submitExtraData(3);
        // Only the prefix is checked: dataType 3 logs moneyNum 100, and the rest of the message is
        // not compared.
        assertTrue(ShadowLog.getLogsForTag("MARSDK").stream().anyMatch(i -> i.msg.startsWith("submitExtraData {dataType=3, moneyNum=100,")));
    }

    @Test
    public void adCallsReachTheAdSdk() {
        // An empty id logs showVideo without parentheses, while a non-empty id adds it in
        // parentheses; idling lets the posted ad calls run before the next ones.
        JProxy.showVideoAds("");
        JProxy.showVideoAds("reward1");
        shadowOf(Looper.getMainLooper()).idle();
        // Position 2 reaches the ad SDK as RIGHT_TOP.
        JProxy.showCrossPush(2);
        JProxy.setUserProperty("vip");
        JProxy.getCustomSwitch();
        // init comes first because starting the activity sends it, after the list was cleared in
        // setUp.
        assertEquals(List.of("init", "showVideo", "showVideo(reward1)", "showCrossPush(RIGHT_TOP)", "setUserProperty(vip)", "getCustomSwitch"),
                MARGgPlatform.requests);
    }

    private static void settle() {
        // Runs the main-looper tasks that are due within 100 ms, which is less than the 500 ms
        // delay seen in screenHelpers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Checks the left image's width, the drawable resources behind both backgrounds, and that both
     * images are shown.
     */
    private void assertShelter(int ww, int left, int right) {
        assertEquals(ww, MarUtils.imageleft.getLayoutParams().width);
        assertEquals(left, shadowOf(MarUtils.imageleft.getBackground()).getCreatedFromResId());
        assertEquals(right, shadowOf(MarUtils.imageright.getBackground()).getCreatedFromResId());
        assertTrue(MarUtils.imageleft.isShown() && MarUtils.imageright.isShown());
    }

    private int sideImages() {
        // Shelter images are added as direct children of the content view, so counting ImageViews
        // there shows whether any are left.
        ViewGroup content = game.findViewById(android.R.id.content);
        int n = 0;
        for (int i = 0; i < content.getChildCount(); i++) {
            n += content.getChildAt(i) instanceof ImageView ? 1 : 0;
        }
        return n;
    }

    @Test
    public void screenHelpers() {
        // The width must be positive, because the expected shelter width is derived from it.
        int w = game.findViewById(android.R.id.content).getWidth();
        assertTrue(w > 0);
        // Asked twice before the images are laid out: one pair, which the hide removes.
        JProxy.showShelterView("10", "10", "1");
        JProxy.showShelterView("10", "10", "1");
        settle();
        // The shelter fills each side of a centre that is 80% wide: for w = 1080, (1080 - 864) / 2
        // = 108.
        assertShelter((w - (int) (w * 0.8)) / 2, R.drawable.mm_jd_left, R.drawable.mm_jd_right);
        ImageView shown = MarUtils.imageleft;
        JProxy.showShelterView("0", "0", "1");
        settle();
        // A hide removes the shown image from its parent and clears the static imageleft
        // reference.
        assertNull(shown.getParent());
        assertNull(MarUtils.imageleft);
        assertEquals(0, sideImages());
        // A show right after a hide is delayed: nothing is there after 100 ms, and it appears once
        // another 500 ms have passed.
        JProxy.showShelterView("10", "10", "0");
        settle();
        assertNull(MarUtils.imageleft);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertShelter((w - (int) (w * 0.8)) / 2, R.drawable.mm_hb_left, R.drawable.mm_hb_right);
        // A hide while the show after a hide still waits: nothing appears.
        JProxy.showShelterView("0", "0", "1");
        JProxy.showShelterView("10", "10", "0");
        JProxy.showShelterView("0", "0", "1");
        // 600 ms is longer than the 500 ms delay seen above, so finding no images means the
        // delayed show was dropped by the later hide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(0, sideImages());

        JProxy.gotoMarket();
        // gotoMarket starts a market details intent for the app's own package.
        assertEquals("market://details?id=com.quanevo.mf", shadowOf(game).getNextStartedActivity().getDataString());
    }

    @Test
    public void uploadGameArchiveCopiesToBucketAndReportsProgressThenSuccess() throws Exception {
        File save = new File(game.getFilesDir(), "saves/slot1.dat");
        save.getParentFile().mkdirs();
        byte[] data = "save-data".getBytes();
        Files.write(save.toPath(), data);
        // The object key is cloudarchive/g1/u1/ followed by the file name alone, so the saves
        // directory is not part of the key.
        JProxy.uploadGameArchive(CRED, "g1", "u1", "dev1", save.getPath());
        List<String> calls = engineUntil(c -> c.toString().contains("onMessage3(9500, 1"));
        // Progress comes before success; both 9s match the nine bytes of "save-data".
        assertEquals(List.of("onMessage3(9500, 3, 9, 9)", "onMessage3(9500, 1, cloudarchive/g1/u1/slot1.dat, dev1)"), calls);
        // Uploaded objects are stored under filesDir/cos/<bucket>/<key>.
        assertArrayEquals(data, Files.readAllBytes(new File(game.getFilesDir(), "cos/saves-1/cloudarchive/g1/u1/slot1.dat").toPath()));
    }

    @Test
    public void uploadFailsWithoutBucketCredentialsOrFile() throws Exception {
        // Three failure cases: no bucket in the credentials, empty credentials, and a missing
        // file. Each is expected to report result 2 with empty fields.
        JProxy.uploadGameArchive("{\"region\":\"r\"}", "g1", "u1", "dev1", "/nope");
        JProxy.uploadGameArchive("", "g1", "u1", "dev1", "/nope");
        JProxy.uploadGameArchive(CRED, "g1", "u1", "dev1", new File(game.getFilesDir(), "missing.dat").getPath());
        List<String> calls = engineUntil(c -> c.size() >= 3);
        assertEquals(List.of("onMessage3(9500, 2, , )", "onMessage3(9500, 2, , )", "onMessage3(9500, 2, , )"), calls);
        assertFalse(new File(game.getFilesDir(), "cos/saves-1/cloudarchive/g1/u1/missing.dat").exists());
    }

    @Test
    public void pauseHoldsUploadResumeFinishesCancelStops() throws Exception {
        File save = new File(game.getFilesDir(), "slot2.dat");
        File other = new File(game.getFilesDir(), "slot3.dat");
        Files.write(save.toPath(), new byte[100_000]);
        Files.write(other.toPath(), new byte[100_000]);
        File stored = new File(game.getFilesDir(), "cos/saves-1/cloudarchive/g1/u1/slot2.dat");
        File storedOther = new File(game.getFilesDir(), "cos/saves-1/cloudarchive/g1/u1/slot3.dat");
        List<String> results = new ArrayList<>();
        TencentCosUtils.OnResultListener listener = new TencentCosUtils.OnResultListener() {
            public void onSuccess(String cosurl, String data) {
                results.add("success");
            }

            public void onFail() {
                results.add("fail");
            }

            public void onProgress(long complete, long target) {
            }
        };
        // paused and canceled are used as separate uploads, each controlled on its own.
        TencentCosUtils paused = TencentCosUtils.getInstance();
        paused.uploadCos(CRED, "g1", "u1", "dev1", save.getPath(), listener);
        // Pause is requested right after the upload starts and must report true.
        assertTrue(paused.UploadPause());
        TencentCosUtils canceled = TencentCosUtils.getInstance();
        canceled.uploadCos(CRED, "g1", "u1", "dev1", other.getPath(), listener);
        canceled.UploadCancel();
        // await must time out here: during the whole wait neither listener result arrives and
        // neither file is stored.
        assertFalse(await(() -> !results.isEmpty() || stored.exists() || storedOther.exists()));
        // Resuming leads to exactly one success, for the paused file, while the canceled file is
        // never stored.
        paused.UploadResume();
        await(() -> !results.isEmpty());
        assertEquals(List.of("success"), results);
        assertTrue(stored.exists());
        assertFalse(storedOther.exists());
    }
}
