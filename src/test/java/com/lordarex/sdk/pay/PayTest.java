/*
 * Drives the payment SDK's purchase and redeem flows end to end on the main looper. Each test
 * starts an AccountServer and the game, and most log a user in through the real login dialog.
 * Purchases are then started through JProxy from a separate thread, and the test waits for the
 * dialogs that follow. The "payCheck" setting decides whether an order check against the server
 * runs before the pay dialog opens, and the server's state (stopped, restarted, paid flag, gift
 * codes) picks the branch the SDK takes. Outcomes are read from dialogs, toasts, the server's last
 * pay request, or the engine calls Game.frame() collects on the next frame.
 */
package com.lordarex.sdk.pay;

import static com.quanevo.bfg.placeholder.Game.await;
import static com.quanevo.bfg.placeholder.Game.awaitDialog;
import static com.quanevo.bfg.placeholder.Game.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordarex.sdk.config.Settings;
import com.lordarex.sdk.config.SdkConfig;
import com.lordarex.sdk.login.api.LoginApi;
import com.lordarex.sdk.login.dialog.LoginDialog;
import com.lordarex.sdk.server.AccountServer;
import com.lordarex.sdk.utils.Utils;
import com.quanevo.bfg.placeholder.Game;
import com.quanevo.bfg.placeholder.JProxy;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Payment and redeem codes, started from the game. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * Tests that stop the server assign a newly started one here before they end, so tearDown
     * always stops a server that was started.
     */
    private AccountServer server;

    @Before
    public void setUp() {
        // Each test starts its own server, so every user, token and gift code a test relies on is
        // added inside that test.
        server = AccountServer.start();
        Game.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Registers the user, lets the game open the login dialog, and logs in through LoginApi with
     * that dialog. It then polls the main looper until SdkConfig reports a login; the assert fails
     * if that did not happen within await's limit.
     */
    private void logIn() throws InterruptedException {
        server.addUser("payer01", "secret01");
        JProxy.loginPlayer();
        LoginDialog dialog = (LoginDialog) awaitDialog(LoginDialog.class);
        // The JSON credentials must match the user added above, or the login never completes and
        // the assert below fails.
        LoginApi.getInstance().login("{\"userName\":\"payer01\",\"password\":\"secret01\"}", "normalLogin", dialog);
        await(() -> SdkConfig.getInstance().isLoggedIn());
        assertTrue(SdkConfig.getInstance().isLoggedIn());
    }

    /** Starts a purchase as the engine does, from its own thread, with the price in yuan. */
    private static void purchase(String sku, String price) throws InterruptedException {
        // join() waits only for startPurchaseItem to return on the engine thread, so any dialog it
        // posts to the main thread still has to be awaited.
        Thread engine = new Thread(() -> JProxy.startPurchaseItem(sku, "Gems", "A bag of gems", price));
        engine.start();
        engine.join();
    }

    private static PayDialog buy(String sku, String price) throws InterruptedException {
        purchase(sku, price);
        // awaitDialog fails if the latest showing dialog is not a PayDialog, for example when a
        // login or tips dialog opens instead.
        return (PayDialog) awaitDialog(PayDialog.class);
    }

    /** Pays with the selected method, checks the result icon; returns what its confirm sends the engine. */
    private static List<String> payAndConfirm(PayDialog pay, int icon) throws InterruptedException {
        // Pays with whichever method the pay dialog has selected, which opens PayingDialog once
        // the server answers.
        click(pay, "x_p_paybtn2");
        PayingDialog paying = (PayingDialog) awaitDialog(PayingDialog.class);
        ImageView image = paying.findViewById(Utils.getIdentifier("payIcon", "id"));
        // Compares the resource id the icon drawable was built from, so the test tells the success
        // icon from the error icon.
        assertEquals(icon, shadowOf(image.getDrawable()).getCreatedFromResId());
        click(paying, "btn_confirm");
        // The confirm click posts its result for the engine; this frame delivers it and returns
        // the engine calls made.
        return Game.frame();
    }

    @Test
    public void orderCheckAsksToLogInThenOpensPayDialog() throws Exception {
        // Not logged in yet, so the purchase opens the login dialog and a toast instead of the pay
        // dialog.
        purchase("sku1", "6");
        awaitDialog(LoginDialog.class);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // The old login dialog must be closed, or awaitDialog in logIn would return it instead of
        // the one opened next.
        ShadowDialog.getLatestDialog().dismiss();
        logIn();
        Settings.set("payCheck", true);
        // Logged in with the check on, the check passes and buy() sees the pay dialog.
        buy("sku1", "6");
    }

    @Test
    public void refusedOrderCheckShowsServerMsg() throws Exception {
        logIn();
        Settings.set("payCheck", true);
        server.stop();
        server = AccountServer.start();  // forgets the token: the check answers 401
        // The order check is refused, so a TipsDialog shows the server's message and no pay dialog
        // opens.
        purchase("sku1", "6");
        TipsDialog tips = (TipsDialog) awaitDialog(TipsDialog.class);
        TextView msg = tips.findViewById(Utils.getIdentifier("txtContentTips", "id"));
        assertEquals("登录已失效，请重新登录", msg.getText().toString());
        // The exit button closes the tips dialog.
        click(tips, "btn_exit");
        assertFalse(tips.isShowing());
    }

    @Test
    public void failedOrderCheckOrCheckOffStillOpensPayDialog() throws Exception {
        logIn();
        Settings.set("payCheck", false);
        // With the check off, the pay dialog opens at once; it is dismissed so the next
        // awaitDialog waits for a new one.
        buy("sku1", "6").dismiss();
        Settings.set("payCheck", true);
        server.stop();
        // The server is down, so this check gets no answer; the pay dialog it still opens is
        // overlaid by the next purchase's.
        purchase("sku1", "6");
        buy("sku1", "6");  // both checks share one progress dialog, which their answers close
        // Passes only when the shared progress dialog has been closed after both failed checks.
        assertTrue(await(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing())));
        // A new server is started so tearDown has a started one to stop.
        server = AccountServer.start();
    }

    @Test
    public void payDialogListsEnabledMethodsAndPaysWithPicked() throws Exception {
        logIn();
        // The three method flags below pick the pay methods: two are on here, so the grid shows
        // two items.
        Settings.set("payCheck", false);
        Settings.set("alipay", true);
        Settings.set("wechatPay", true);
        Settings.set("wechatAppPay", false);
        PayDialog pay = buy("sku1", "6");
        TextView price = pay.findViewById(Utils.getIdentifier("x_p_pay_price", "id"));
        assertEquals("￥6", price.getText().toString());
        GridView grid = pay.findViewById(Utils.getIdentifier("x_p_paygridview", "id"));
        // One column per listed method.
        assertEquals(2, grid.getNumColumns());
        int width = (int) pay.getContext().getResources().getDimension(Utils.getIdentifier("qb_px_70", "dimen"));
        int padding = (int) pay.getContext().getResources().getDimension(Utils.getIdentifier("qb_px_5", "dimen"));
        // The width holds two cells of width plus padding and one trailing padding; if the cell
        // were 70 and the padding 5, that gives (70 + 5) * 2 + 5 = 155.
        assertEquals((width + padding) * 2 + padding, grid.getLayoutParams().width);
        PayAdapter.PayItem first = (PayAdapter.PayItem) grid.getAdapter().getItem(0);
        PayAdapter.PayItem second = (PayAdapter.PayItem) grid.getAdapter().getItem(1);
        assertEquals("alipay", first.type);
        // The first listed method is selected when the dialog opens.
        assertTrue(first.selected);
        assertEquals("weixin_h5", second.type);
        // Clicking item 1 selects it and clears item 0, so the adapter keeps a single selection.
        grid.getAdapter().getView(1, null, grid).performClick();
        assertTrue(second.selected);
        assertFalse(first.selected);
        click(pay, "x_p_paybtn2");
        awaitDialog(PayingDialog.class).dismiss();
        assertEquals("weixin_h5", server.lastPay().get("payType"));
        // The "6" given in yuan reaches the server multiplied by 100, as "600"; "30" below becomes
        // "3000".
        assertEquals("600", server.lastPay().get("price"));

        Settings.set("alipay", false);
        // wechatPay is still on from above, yet only one item is listed and the server gets
        // "wexin": with wechatAppPay on, that method takes the place of "weixin_h5" rather than
        // adding to it.
        Settings.set("wechatAppPay", true);
        pay = buy("sku2", "30");
        price = pay.findViewById(Utils.getIdentifier("x_p_pay_price", "id"));
        assertEquals("￥30", price.getText().toString());
        grid = pay.findViewById(Utils.getIdentifier("x_p_paygridview", "id"));
        assertEquals(1, grid.getAdapter().getCount());
        click(pay, "x_p_paybtn2");
        awaitDialog(PayingDialog.class);
        assertEquals("wexin", server.lastPay().get("payType"));
        assertEquals("3000", server.lastPay().get("price"));
    }

    @Test
    public void unpaidPaidAndCancelledReachTheEngine() throws Exception {
        logIn();
        Settings.set("payCheck", false);
        // The server has not marked the order paid, so the error icon shows and the engine gets
        // result 11 for sku1.
        List<String> calls = payAndConfirm(buy("sku1", "6"), Utils.getIdentifier("v_icon_recharge_error", "mipmap"));
        assertTrue(calls.toString(), calls.contains("onMessage2(6000, 11, sku1)"));
        // After setPaid(true), the same flow shows the success icon and sends result 10.
        server.setPaid(true);
        calls = payAndConfirm(buy("sku2", "6"), Utils.getIdentifier("v_p_icon_suc", "mipmap"));
        assertTrue(calls.toString(), calls.contains("onMessage2(6000, 10, sku2)"));
        // Closing the pay dialog without paying also reports result 11, for sku3.
        click(buy("sku3", "6"), "x_p_pay_close");
        calls = Game.frame();
        assertTrue(calls.toString(), calls.contains("onMessage2(6000, 11, sku3)"));
    }

    @Test
    public void redeemCodeReachesTheEngineOrToastsServerMsg() throws Exception {
        logIn();
        // The toast count starts from zero, so the await waits for this redeem's toast.
        ShadowToast.reset();
        server.addGiftCode("GIFT2024", "gold", 500);
        JProxy.redeemCode("GIFT2024");
        await(() -> ShadowToast.shownToastCount() > 0);
        List<String> calls = Game.frame();
        // A valid code reaches the engine on the next frame with the reward name and amount the
        // server stored for it.
        assertTrue(calls.toString(), calls.contains("onMessage2(7000, gold, 500)"));
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        JProxy.redeemCode("NOPE");
        await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("兑换码无效或已使用", ShadowToast.getTextOfLatestToast());
        calls = Game.frame();
        // An unknown code only shows the server's toast; no 7000 message reaches the engine.
        assertFalse(calls.toString(), calls.toString().contains("7000"));
    }
}
