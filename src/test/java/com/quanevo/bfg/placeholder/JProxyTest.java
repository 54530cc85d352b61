/*
 * Checks JProxy's static calls against the activity Game.start() builds: device and path queries,
 * clipboard, image saving, screen and keyboard control, engine shell calls, and the intents it
 * starts for pages, store, mail, restart and install. Started intents are read in order from the
 * activity's shadow with getNextStartedActivity, which also removes each one. The last test makes
 * activity starts fail when nothing resolves them, to reach the fallbacks.
 */
package com.quanevo.bfg.placeholder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.inputmethod.InputMethodManager;

import com.quanevo.mf.BuildConfig;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JProxyTest {
    /**
     * Store page that rateGame and showMoreGames open.
     */
    private static final String AMAZON = "https://www.amazon.com/gp/mas/dl/android?p=com.quanevo.mf";

    private static String nextUrl(GameActivity a) {
        // Takes the next started intent off the queue, so each call checks a different launch.
        return shadowOf(a).getNextStartedActivity().getDataString();
    }

    @Test
    @Config(qualifiers = "w800dp-h360dp")
    public void deviceAndPathQueries() throws Exception {
        // The w800dp-h360dp qualifiers fix the screen that getViewRatio's result of 3 is computed
        // from.
        GameActivity a = Game.start();
        // With the stored paths emptied, the getters below return the activity's internal and
        // external files directories.
        JProxy.m_srDocumentsPath = "";
        JProxy.m_srExternalResourcesPath = "";
        assertNotNull(JProxy.getDeviceID());
        assertEquals(3, JProxy.getViewRatio());
        assertEquals(a.getFilesDir().getAbsolutePath(), JProxy.getDocumentsPath());
        assertEquals(a.getExternalFilesDir(null).toString(), JProxy.getExternalResourcesPath());
        assertEquals("main.1.com.quanevo.mf.obb", JProxy.getMainObbFileName());
        // No expansion file is present, so the path is empty.
        assertEquals("", JProxy.getExternalResourcesPathMainObb());
        JProxy.setClipboardContent("copied");
        assertEquals("copied", JProxy.getClipboardContent());
        assertTrue(JProxy.hasConnection());
        assertEquals(1, JProxy.getVersionCode());
        assertEquals("1.0.0", JProxy.getVersionName());
        assertEquals("en", JProxy.getSystemLanguage());
        assertTrue(JProxy.getSystemInfo().contains("OS API Level: 35"));

        String images = JProxy.getExternalImagesPath();
        assertTrue(images.endsWith("/Pictures/" + BuildConfig.GAME_NAME + "/") && new File(images).isDirectory());
        // Returns false for the existing directory, so only a file counts as existing.
        assertFalse(JProxy.checkIfFileExist(images));
        assertFalse(JProxy.checkIfFileExist(images + "shot.png"));
        // The last argument limits the bytes written: four are given and only the first three are
        // saved, and the path is passed to the media scanner.
        JProxy.setImageToGallery(images + "shot.png", new byte[]{1, 2, 3, 4}, 3);
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(images + "shot.png").toPath()));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(images + "shot.png"));
        assertTrue(JProxy.checkIfFileExist(images + "shot.png"));
    }

    @Test
    public void screenKeyboardShellAndInstallCalls() {
        GameActivity a = Game.start();
        // Disabling the sleep timer keeps the game view's screen on; enabling it clears that
        // again.
        JProxy.DisableSleepTimer();
        assertTrue(a.mView.getKeepScreenOn());
        JProxy.EnableSleepTimer();
        assertFalse(a.mView.getKeepScreenOn());

        InputMethodManager imm = a.getSystemService(InputMethodManager.class);
        JProxy.showVirtualKeyboard(true);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        // The game view is made the current focus before the keyboard is hidden.
        shadowOf(a).setCurrentFocus(a.mView);
        JProxy.showVirtualKeyboard(false);
        assertFalse(shadowOf(imm).isSoftInputVisible());

        // The shell call is recorded at once, and the next frame starts by initialising the engine
        // at 1920 x 1080.
        JProxy.gameShellStartSelectedGame();
        assertTrue(ShadowGameCoreLib.calls.contains("gameShellStartSelectedGame()"));
        assertEquals("init(com/quanevo/bfg/placeholder, 1920, 1080)", Game.frame().get(0));

        // Restart relaunches GameActivity with CLEAR_TOP.
        JProxy.restartApp("0");
        Intent restart = shadowOf(a).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // The file path is turned into a content URI under the app's file provider, with read
        // permission granted to the installer.
        JProxy.installApk("/sdcard/update.apk");
        Intent install = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.quanevo.mf.fileprovider/root/sdcard/update.apk", install.getDataString());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void storeAndMailOpenTheirIntents() {
        GameActivity a = Game.start();
        // Pages open as a new document.
        JProxy.showPage("https://example.org/page");
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals("https://example.org/page", page.getDataString());
        assertTrue((page.getFlags() & Intent.FLAG_ACTIVITY_NEW_DOCUMENT) != 0);
        // An empty argument opens the store page with showAll=1 added.
        JProxy.showMoreGames("");
        assertEquals(AMAZON + "&showAll=1", nextUrl(a));
        // Offer 1 returns the trailer URL and opens it; offer 3 returns an empty string and starts
        // nothing.
        assertEquals(BuildConfig.TRAILER_URL, JProxy.acceptAdsOffer(1));
        assertEquals(BuildConfig.TRAILER_URL, nextUrl(a));
        assertEquals("", JProxy.acceptAdsOffer(3));
        assertNull(shadowOf(a).getNextStartedActivity());

        JProxy.sendMail("player@example.org");
        // The started intent wraps the mail intent in EXTRA_INTENT, which carries the message type
        // and the address.
        Intent mail = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertArrayEquals(new String[]{"player@example.org"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void rateFallsBackToWebPageAndMailWithoutClientToasts() {
        GameActivity a = Game.start();
        // Starting an activity now fails when nothing resolves the intent, so only the browser
        // registered below for https links can open.
        shadowOf(a.getApplication()).checkActivities(true);
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        IntentFilter https = new IntentFilter(Intent.ACTION_VIEW);
        https.addCategory(Intent.CATEGORY_DEFAULT);
        https.addDataScheme("https");
        shadowOf(a.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(a.getPackageManager()).addIntentFilterForActivity(browser, https);

        // rateGame falls back to the store's web page, which the browser resolves.
        JProxy.rateGame();
        assertEquals(AMAZON, nextUrl(a));
        // No activity handles mail, so sendMail shows a toast instead.
        JProxy.sendMail("player@example.org");
        assertTrue(ShadowToast.getTextOfLatestToast().contains("no email clients"));
    }
}
