/*
 * Robolectric tests that drive each login path through the real dialogs against a local
 * AccountServer and check what reaches the engine. setUp gives each test a fresh server and game
 * activity, and tearDown stops the server. The helpers look up views by resource name, fill
 * EditTexts, click through Game.click and wait through Game.await, failing on a time-out. A login
 * counts as reported once an engine call beginning with onMessage1(9200 appears in Game.frame; its
 * text carries the user JSON that the tests match against.
 */
package com.lordarex.sdk.login;

import static com.quanevo.bfg.placeholder.Game.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.lordarex.sdk.config.SdkConfig;
import com.lordarex.sdk.config.Settings;
import com.lordarex.sdk.floating.ui.XWebViewActivity;
import com.lordarex.sdk.login.dialog.ForgetPwdDialog;
import com.lordarex.sdk.login.dialog.LoginDialog;
import com.lordarex.sdk.login.dialog.PhoneLoginDialog;
import com.lordarex.sdk.login.dialog.PrivacyDialog;
import com.lordarex.sdk.login.dialog.RegisterSuccessDialog;
import com.lordarex.sdk.server.AccountServer;
import com.lordarex.sdk.tap.TapLoginManager;
import com.lordarex.sdk.utils.Utils;
import com.quanevo.bfg.placeholder.Game;
import com.quanevo.bfg.placeholder.GameActivity;
import com.quanevo.bfg.placeholder.JProxy;
import com.tapsdk.bootstrap.account.TDSUser;
import com.torlavio.sdk.platform.MARPlatform;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The login jobs, started as a player starts them. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    private AccountServer server;
    private GameActivity activity;

    @Before
    public void setUp() {
        server = AccountServer.start();
        activity = Game.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Turns a false result from Game.await, which means a time-out, into a test failure.
     */
    private static void await(BooleanSupplier done) {
        if (!Game.await(done)) {
            fail("timed out");
        }
    }

    private static void awaitToast(String text) {
        // Checks the newest toast's text on each poll, so a toast already showing that text
        // satisfies the wait at once.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits until a login reaches the engine as 9200 and returns that call. */
    private static String awaitLogin() {
        // One-element array, because the lambda cannot assign a local variable; the matching call
        // is carried out of the lambda through it.
        String[] call = new String[1];
        await(() -> {
            // Each poll scans the calls that Game.frame returns and keeps the last one starting
            // with 9200 and a comma.
            for (String c : Game.frame()) {
                if (c.startsWith("onMessage1(9200, ")) {
                    call[0] = c;
                }
            }
            return call[0] != null;
        });
        return call[0];
    }

    private static boolean loginReported() {
        // A single check with no waiting; this prefix has no comma, so any 9200 call counts.
        return Game.frame().stream().anyMatch(c -> c.startsWith("onMessage1(9200"));
    }

    private static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    private static <T extends View> T view(Dialog dialog, String id) {
        // Looks the id name up as a resource at run time. The generic return is cast by the
        // assignment, so a view of the wrong type fails with ClassCastException there.
        return dialog.findViewById(Utils.getIdentifier(id, "id"));
    }

    private static void type(Dialog dialog, String id, String text) {
        ((EditText) view(dialog, id)).setText(text);
    }

    private Dialog openLogin() {
        // Reads the newest dialog right after the call, so it relies on login showing the dialog
        // before returning.
        MARPlatform.getInstance().login(activity);
        return latest();
    }

    @Test
    public void accountLoginChecksInputAsksConsentAndLogsIn() {
        server.addUser("player_1", "secret1");
        // Starts from the engine side instead of MARPlatform; idling the main looper runs the
        // posted tasks that show the dialog.
        JProxy.loginPlayer();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog login = latest();
        assertTrue(login instanceof LoginDialog);
        // The checks run in order, and each blocks the login with its own toast: an empty name,
        // then a name with a capital and a space, then an empty password, then a three-character
        // password.
        click(login, "x_login_go");
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        type(login, "x_login_username", "Bad Name");
        click(login, "x_login_go");
        assertEquals("用户名只能包含小写字符，数字或下划线，且长度大于6位小于20位", ShadowToast.getTextOfLatestToast());
        type(login, "x_login_username", "player_1");
        click(login, "x_login_go");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        type(login, "x_login_userpwd", "123");
        click(login, "x_login_go");
        assertEquals("密码长度必须大于6位", ShadowToast.getTextOfLatestToast());

        // Seven characters pass the length check; with consent not yet given, the privacy dialog
        // replaces the login dialog.
        type(login, "x_login_userpwd", "wrong12");
        click(login, "x_login_go");
        Dialog privacy = latest();
        assertTrue(privacy instanceof PrivacyDialog);
        assertFalse(login.isShowing());
        click(privacy, "txtUsercancel");
        assertTrue(login.isShowing());
        // Cancelling consent returns to the login dialog, and no request has reached the server.
        assertTrue(server.requests.isEmpty());

        click(login, "x_login_go");
        // Agreeing sends the wrong password, and its error toast leaves the dialog open for
        // another try.
        click(latest(), "txtUseragree");
        awaitToast("用户名或密码错误");
        assertTrue(login.isShowing());

        type(login, "x_login_userpwd", "secret1");
        click(login, "x_login_go");
        // The correct password reports a login whose user JSON names player_1, and the dialog
        // closes.
        assertTrue(awaitLogin().contains("\"userName\":\"player_1\""));
        assertFalse(login.isShowing());
    }

    @Test
    public void fastLoginRegistersNewDeviceThenLogsStraightIn() {
        Dialog login = openLogin();
        click(login, "mAgree");
        click(login, "txtFastGame");
        await(() -> latest() instanceof RegisterSuccessDialog);
        Dialog registered = latest();
        assertFalse(login.isShowing());
        TextView user = view(registered, "register_user");
        assertTrue(user.getText().toString().startsWith("账号：ep"));
        // The new account is shown first; the engine hears of the login only after register_suc is
        // clicked.
        assertFalse(loginReported());
        click(registered, "register_suc");
        // substring(3) drops the three-character label in front of the account name, which itself
        // starts with ep.
        String name = user.getText().toString().substring(3);
        assertTrue(awaitLogin().contains(name));

        // This device now has an account, so a second fast login reports the same name and shows
        // no register dialog.
        Dialog again = openLogin();
        click(again, "mAgree");
        click(again, "txtFastGame");
        assertTrue(awaitLogin().contains(name));
        assertFalse(latest() instanceof RegisterSuccessDialog);
    }

    @Test
    public void phoneLoginSendsCodeAndLogsInWithIt() {
        // Switching to SMS and back to account login must bring up a LoginDialog again before the
        // phone dialog is opened for real.
        click(openLogin(), "imgSMS");
        click(latest(), "imgAccount");
        assertTrue(latest() instanceof LoginDialog);
        click(latest(), "imgSMS");
        Dialog phone = latest();
        assertTrue(phone instanceof PhoneLoginDialog);

        click(phone, "txtCode");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // Eleven digits alone are not enough: this number is rejected with its own toast, while
        // the one below is accepted and a code is sent.
        type(phone, "mPhone", "12345678901");
        click(phone, "txtCode");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(phone, "mPhone", "13800138000");
        click(phone, "txtCode");
        awaitToast("验证码已发送");
        TextView send = view(phone, "txtCode");
        // After two seconds of main-looper time, the send button is disabled and its text is a
        // countdown matching (5Xs), such as (58s).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(send.isEnabled());
        assertTrue(send.getText().toString().matches("\\(5\\ds\\)"));

        // The code is read back from the test server for this number.
        type(phone, "mVeryCode", server.smsCode("13800138000"));
        click(phone, "mAgree");
        click(phone, "x_login_go");
        assertTrue(awaitLogin().contains("\"userName\":\"13800138000\""));
        assertFalse(phone.isShowing());
    }

    @Test
    public void tapTapLoginRunsEitherFlowAndLogsIn() {
        Dialog login = openLogin();
        click(login, "mAgree");
        click(login, "imgTapTap");
        // The first run, under the default settings, only has to report a login and close the
        // dialog.
        awaitLogin();
        assertFalse(login.isShowing());

        // Pointing tapServerUrl at the local server and initialising the manager again switches to
        // the other flow. That flow must leave a current TDSUser, and by then the server has
        // recorded exactly two requests.
        Settings.set("tapServerUrl", "http://127.0.0.1:18931/tap");
        TapLoginManager.getInstance().init(activity);
        login = openLogin();
        click(login, "mAgree");
        click(login, "imgTapTap");
        awaitLogin();
        assertNotNull(TDSUser.currentUser());
        assertEquals(2, server.requests.size());
    }

    @Test
    public void oneKeyLoginNeedsMobileDataAndKeepsTheDevicesAccount() {
        ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
        // With mobile data reported as disconnected, one-key login refuses with a toast and the
        // dialog stays open.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        Dialog login = openLogin();
        click(login, "imgOneKey");
        assertEquals("请先开启手机数据流量", ShadowToast.getTextOfLatestToast());
        assertTrue(login.isShowing());

        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        click(login, "imgOneKey");
        assertFalse(login.isShowing());
        // Keeps only the userName pair of the call, for example "userName":"ep123"; \w+ limits the
        // name to word characters.
        String user = awaitLogin().replaceAll(".*(\"userName\":\"\\w+\").*", "$1");
        // A second one-key login on the same device must report that same userName.
        click(openLogin(), "imgOneKey");
        assertTrue(awaitLogin().contains(user));
    }

    @Test
    public void forgotPasswordResetsItAndTheNewOneLogsIn() {
        server.addUser("13900139000", "oldpass1");
        click(openLogin(), "x_forgetpwd");
        Dialog forget = latest();
        assertTrue(forget instanceof ForgetPwdDialog);
        type(forget, "x_fp_phone", "13900139000");
        // Sending a code for the seeded number and entering it with the new password must bring
        // back a LoginDialog and close the reset dialog.
        click(forget, "x_fp_send");
        awaitToast("验证码已发送");
        type(forget, "x_fp_code", server.smsCode("13900139000"));
        type(forget, "x_fp_pwd", "newpass1");
        click(forget, "x_fp_ok");
        await(() -> latest() instanceof LoginDialog);
        assertFalse(forget.isShowing());

        Dialog login = latest();
        // The old password is never tried; the new one, with consent ticked, must log the number
        // in.
        type(login, "x_login_username", "13900139000");
        type(login, "x_login_userpwd", "newpass1");
        click(login, "mAgree");
        click(login, "x_login_go");
        assertTrue(awaitLogin().contains("13900139000"));
    }

    @Test
    public void agreementPagesAndSmallControls() {
        // The brown style shows the loginbrgjb view on the login dialog.
        Settings.set("uiStyle", "brown");
        Dialog login = openLogin();
        assertEquals(View.VISIBLE, view(login, "loginbrgjb").getVisibility());

        click(login, "txtUserXY");
        // Each agreement link starts XWebViewActivity. Building the activity from the intent
        // checks its title view and the URL its WebView loaded, and the second link is checked
        // through the intent's title and url extras.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(XWebViewActivity.class.getName(), page.getComponent().getClassName());
        XWebViewActivity web = Robolectric.buildActivity(XWebViewActivity.class, page).setup().get();
        assertEquals("用户协议", ((TextView) web.findViewById(Utils.getIdentifier("x_web_title", "id"))).getText().toString());
        WebView webView = web.findViewById(Utils.getIdentifier("x_web_view", "id"));
        assertEquals(SdkConfig.getInstance().getUserAgreementUrl(), shadowOf(webView).getLastLoadedUrl());
        click(login, "txtUserYS");
        page = shadowOf(activity).getNextStartedActivity();
        assertEquals("隐私政策", page.getStringExtra("title"));
        assertEquals(SdkConfig.getInstance().getPrivacyPolicyUrl(), page.getStringExtra("url"));

        // mAgree toggles its tag between 1 and 0 on each click.
        click(login, "mAgree");
        assertEquals("1", view(login, "mAgree").getTag());
        click(login, "mAgree");
        assertEquals("0", view(login, "mAgree").getTag());

        EditText pwd = view(login, "x_login_userpwd");
        type(login, "x_login_userpwd", "abcdef");
        assertEquals(View.VISIBLE, view(login, "imgEye").getVisibility());
        click(login, "imgEye");
        // imgEye toggles the input type: 145 is TYPE_CLASS_TEXT 1 plus VISIBLE_PASSWORD 144, and
        // 129 is 1 plus PASSWORD 128.
        assertEquals(145, pwd.getInputType());
        click(login, "imgEye");
        assertEquals(129, pwd.getInputType());

        type(login, "x_login_username", "someone");
        click(login, "imgClear");
        assertEquals("", ((EditText) view(login, "x_login_username")).getText().toString());
        assertEquals(View.GONE, view(login, "imgClear").getVisibility());
    }

    @Test
    public void unreachableServerKeepsTheDialogAndReportsNothing() {
        // With the server down, the wait is for any new toast, counted from before the click,
        // because its text is not fixed.
        server.stop();
        Dialog login = openLogin();
        type(login, "x_login_username", "player_1");
        type(login, "x_login_userpwd", "secret1");
        click(login, "mAgree");
        int toasts = ShadowToast.shownToastCount();
        click(login, "x_login_go");
        await(() -> ShadowToast.shownToastCount() > toasts);
        assertTrue(login.isShowing());
        assertFalse(loginReported());
        // A fresh server is assigned so that tearDown still has a running one to stop.
        server = AccountServer.start();
    }
}
