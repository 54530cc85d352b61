/*
 * Connects the game's Billing layer to the MAR SDK. It forwards Activity lifecycle events to
 * MARSDK, starts login, payment, gift-code redemption and analytics calls through MARPlatform, and
 * shows ads through MARGgPlatform. Results come back through the public on* methods, which turn
 * status values or JSON payloads into messages pushed onto the game activity's
 * m_GameNativeMsgProcessor. onCreate must run first: it builds the MarSDKListener from this
 * instance and initialises MARPlatform and MARGg only when the launch parameters allow it. Login
 * state lives in m_bLogined, which onLoginResult sets, account switch and logout clear, and
 * onMainMenuCreated reads to decide whether to log in.
 */
package com.quanevo.bfg.placeholder.billing.marsdk3;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.quanevo.bfg.placeholder.GameActivity;
import com.quanevo.bfg.placeholder.GameNativeMsgProcessor;
import com.quanevo.bfg.placeholder.Utils;
import com.quanevo.bfg.placeholder.billing.Billing;
import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.PayParams;
import com.torlavio.sdk.SDKParams;
import com.torlavio.sdk.UserExtraData;
import com.torlavio.sdk.gg.MARGg;
import com.torlavio.sdk.gg.MARGgPlatform;
import com.torlavio.sdk.platform.MARExitListener;
import com.torlavio.sdk.platform.MARPlatform;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MarSDKPlatformIntegration extends Billing
{
    private static final String LOGTAG = "[MARSDK]";

    /**
     * Purchase-state strings sent to the game with each pay result: srSuccess when the SDK reports
     * payResult 0, srFailure for any other result.
     */
    private static final String srSuccess = "10";
    private static final String srFailure = "11";

    /**
     * Snapshot of the SKU, name and whole-number price that startPurchaseItem passes to the SDK,
     * kept per SKU.
     */
    private class CSkuParams
    {
        public String m_srSKU;
        public String m_srProductName;
        public int m_nPrice;
    }

    /**
     * Created in onCreate from this instance and handed to MARPlatform.init, so it exists even
     * when SDK init is skipped.
     */
    private MarSDKListener m_listener;

    /**
     * Keyed by SKU, so a second purchase of the same SKU replaces the earlier entry rather than
     * adding one.
     */
    private Map<String, CSkuParams> m_vHack_purchaseSKUParams;

    /**
     * False until onLoginResult reports success; onSwitchAccount and onLogout reset it to false.
     */
    private boolean m_bLogined = false;

    public MarSDKPlatformIntegration()
    {
        m_vHack_purchaseSKUParams = new HashMap<>();
    }

    @Override
    public void login()
    {
        Log.d(LOGTAG, "login");
        GameActivity gameActivity = GameActivity.getGameActivity();
        // Only starts the SDK login flow; the outcome arrives later through onLoginResult, not as
        // a return value.
        MARPlatform.getInstance().login(gameActivity);
    }


    private void showBanner()
    {
        Log.d(LOGTAG, "showBanner");
        // Always asks for banner slot 0; the banner stays up until hideBanner is called.
        MARGgPlatform.getInstance().showBanner(0);
    }

	private void hideBanner() {
		Log.d(LOGTAG, "hideBanner");
		MARGgPlatform.getInstance().hideBanner();
	}

    private void showInters()
    {
        Log.d(LOGTAG, "showInters");

        // Ads are shown only when the SDK flag says one is available, so a call with no ad ready
        // does nothing and reports nothing back.
        if (MARGgPlatform.getInstance().getIntersFlag())
        {
            MARGgPlatform.getInstance().showInters();
        }
    }

    private void showBigNative()
    {
        Log.d(LOGTAG, "showBigNative");

        if (MARGgPlatform.getInstance().getBigNativeFlag())
        {
            MARGgPlatform.getInstance().showBigNative();
        }
    }

	private void hideBigNative() {
		Log.d(LOGTAG, "hideBigNative");
		MARGgPlatform.getInstance().hideBigNative();
	}

    private void checkBigNative()
    {
        Log.d(LOGTAG, "checkBigNative");
        // Unlike the show methods, this call is made without first checking a flag.
        MARGgPlatform.getInstance().checkBigNative();
    }
    private void showMoreNative()
    {
        Log.d(LOGTAG, "showMoreNative");
        if (MARGgPlatform.getInstance().getNativeIntersFlag())
        {
            MARGgPlatform.getInstance().showNativeInters();
        }
    }

    private void showSplash()
    {
        Log.d(LOGTAG, "showSplash");
        MARGgPlatform.getInstance().showSplash();
    }


    @Override
    public void onCreate()
    {
        Log.d(LOGTAG, "onCreate");
        super.onCreate();
        GameActivity gameActivity = GameActivity.getGameActivity();
        m_listener = new MarSDKListener(this);

        // SDK and ad init depend on a launch parameter; when it is false, later MARPlatform calls
        // run on an uninitialised SDK.
        if (gameActivity.getLaunchParam().isMarSDKinit())
        {
            MARPlatform.getInstance().init(gameActivity, m_listener);
            MARGg.getInstance().init();
        }
    }

    @Override
    public void onStart()
    {
        Log.d(LOGTAG, "onStart");

        // Each lifecycle hook notifies MARSDK first and then the base class, keeping the same
        // order throughout.
        MARSDK.getInstance().onStart();
        super.onStart();
    }

    @Override
    public void onRestart()
    {
        Log.d(LOGTAG, "onRestart");

        MARSDK.getInstance().onRestart();
        super.onRestart();
    }

    @Override
    public void onPause()
    {
        Log.d(LOGTAG, "onPause");
        MARSDK.getInstance().onPause();
        super.onPause();
    }

    @Override
    public void onResume()
    {
        Log.d(LOGTAG, "onResume");
        MARSDK.getInstance().onResume();
        super.onResume();
    }

    @Override
    public void onStop()
    {
        Log.d(LOGTAG, "onStop");
        MARSDK.getInstance().onStop();
        super.onStop();
    }

    @Override
    public void onDestroy()
    {
        Log.d(LOGTAG, "onDestroy");
        MARSDK.getInstance().onDestroy();
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent)
    {
        Log.d(LOGTAG, "onNewIntent");
        MARSDK.getInstance().onNewIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Log.d(LOGTAG, "onActivityResult: code:" + requestCode + " resultCode: " + resultCode);
        MARSDK.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults)
    {
        Log.d(LOGTAG, "onRequestPermissionsResult");
        // Only the SDK receives permission results; the base class is not called here.
        MARSDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onMainMenuCreated()
    {
        super.onMainMenuCreated();
        // Logs in when the main menu appears, unless an earlier login already succeeded; a failed
        // or logged-out session triggers a new attempt the next time the menu is created.
        if (!m_bLogined)
        {
            login();
        }
    }

    @Override
    public String getName()
    {
        return "MarSDKPlatformIntegration";
    }

    @Override
    public boolean shouldRateGame()
    {
        return true;
    }

    @Override
    public void rateGame()
    {
        try
        {
            // Builds a store link from the app's own package name and opens it with ACTION_VIEW.
            String url = "market://details?id=" + MarApp.getInstance().getApplicationContext().getPackageName();
            Log.d(LOGTAG, "OnRate url:" + url);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            GameActivity.getGameActivity().startActivity(intent);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // If no activity can open the link, the exception is caught and a short toast is shown
            // instead.
            Toast.makeText(MarApp.getInstance().getApplicationContext(), "打开应用商店失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showVideoAds(String adPosition)
    {
        Log.d(LOGTAG, "showVideoAds");

        // Plays nothing unless the SDK reports a video ready. An empty position uses the default
        // placement; a null position would throw on isEmpty.
        if (MARGgPlatform.getInstance().getVideoFlag())
        {
            if(adPosition.isEmpty())
            {
                MARGgPlatform.getInstance().showVideo();
            }
            else
            {
                MARGgPlatform.getInstance().showVideo(adPosition);
            }
        }
    }

    @Override
    public void getPurchases()
    {
        // TODO implement something?
    }

    @Override
    public void requestDetails(String[] skus)
    {
        // TODO implement something?
    }

    @Override
    public String getCurrency()
    {
        return "Yuan";
    }

    @Override
    public void purchase(String productId, String productType)
    {
        // TODO implement something?
    }

    @Override
    public boolean doExternalExitChannel()
    {
        // The support flag is read before exitSDK runs, and that value is what the caller gets
        // back.
        boolean bResSDKSupportExit = isSupportExit();

        // The SDK decides when to call onGameExit; only then is the confirmation dialog shown.
        MARPlatform.getInstance().exitSDK(new MARExitListener()
        {
            @Override
            public void onGameExit()
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(GameActivity.getGameActivity());
                builder.setTitle("退出确认");
                builder.setMessage("主公，现在还早，要不要再玩一会？");
                builder.setCancelable(true);
                // The positive button has an empty handler, so choosing it just closes the dialog
                // and the game keeps running.
                builder.setPositiveButton("好吧", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                    }
                });
                builder.setNeutralButton("一会再玩", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        // The neutral button finishes the activity and then ends the process with
                        // System.exit(0).
                        GameActivity.getGameActivity().finish();
                        System.exit(0);
                    }
                });
                builder.show();
            }
        });

        return bResSDKSupportExit;
    }

    public boolean isSupportExit()
    {
        return MARPlatform.getInstance().isSupportExit();
    }

    @Override
    public boolean isLogined()
    {
        return m_bLogined;
    }

    @Override
    public void consume(String purchaseToken) {}//TODO implement something?

    @Override
    public void acknowledge(String purchaseToken) {}//TODO implement something?

    /////////////////////////////////////////////////////////////
    // Events codes
    private static final int EVENT_TASK_LEVEL = 0;  // 任务关卡事件
    private static final int EVENT_USER_LEVEL_UP = 1;  // 用户升级事件
    private static final int EVENT_PURCHASE = 2;  // 消费事件
    private static final int EVENT_BUY_PROP = 3;  // 买道具事件
    private static final int EVENT_CUSTOM = 4;  // 自定义事件

    /**
     * eventData_KVs must alternate key and value with an even length, e.g.
     * {"level","5","gold","30"} adds level=5 and gold=30; an odd length reads past the end and
     * throws. An eventType outside 0 to 4 builds the params but sends nothing.
     */
    @Override
    public void sendSdkEvent(int eventType, String eventName, String[] eventData_KVs)
    {
        SDKParams params = new SDKParams();

        for (int i = 0; i < eventData_KVs.length; i+=2)
        {
            params.put(eventData_KVs[i], eventData_KVs[i+1]);
        }

        switch(eventType)
        {
            // Only custom events pass eventName to the SDK; the other four event types send just
            // the params.
            case EVENT_CUSTOM:
                MARPlatform.getInstance().UmCustomEvent(eventName, params);
                break;
            case EVENT_TASK_LEVEL:
                MARPlatform.getInstance().UmTaskLevel(params);
                break;
            case EVENT_USER_LEVEL_UP:
                MARPlatform.getInstance().UmLevelUp(params);
                break;
            case EVENT_PURCHASE:
                MARPlatform.getInstance().UmPurchase(params);
                break;
            case EVENT_BUY_PROP:
                MARPlatform.getInstance().UmBuyProp(params);
                break;
        }
    }

    @Override
    public void startPurchaseItem(String sku, String productName, String productDescription, String strPrice)
    {
        Log.d(LOGTAG, "startPurchaseItem: " + sku);
        // The price string is parsed as a float and truncated toward zero, so "6.99" becomes 6. A
        // non-numeric string throws NumberFormatException before anything is sent.
        int price = Float.valueOf(strPrice).intValue();

        PayParams payParams = new PayParams();

        payParams.setProductId(sku);
        payParams.setProductName(productName);
        payParams.setProductDesc(productDescription);
        payParams.setPrice(price);
        payParams.setBuyNum(1);
        payParams.setCoinNum(0);
        // The current time in milliseconds, as a string, goes with each order as its extension
        // value.
        payParams.setExtension(System.currentTimeMillis() + ""); // 可以传递订单信息

        try
        {
            CSkuParams skuParam = new CSkuParams();
            skuParam.m_srSKU = sku;
            skuParam.m_srProductName = productName;
            skuParam.m_nPrice = price;

            m_vHack_purchaseSKUParams.put(skuParam.m_srSKU, skuParam);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // The result does not come back from pay; it arrives later through onPayResult.
        MARPlatform.getInstance().pay(GameActivity.getGameActivity(), payParams);
    }

    public void onPayResult(int paymentCode, String paymentMessageJSON)
    {
        Log.d(LOGTAG, "onPayResult result.code: " + paymentCode + "; msg: " + paymentMessageJSON);

        try
        {
            // Needs productId, orderId and payResult in the JSON; if any is missing, the exception
            // is caught and no message reaches the game.
            JSONObject json = new JSONObject(paymentMessageJSON);

            String srProductId = json.getString("productId");
            String paymentOrder = json.getString("orderId");

            String srPurchaseState = srFailure;

            // For example, payResult 0 sends "10" with the product id; payResult 1 sends "11".
            if (json.getInt("payResult") == 0)
            {
                Log.d(LOGTAG, "pay complete orderId: " + json.getString("orderId"));
                Utils.debugToast("购买成功!");
                srPurchaseState = srSuccess;
            }
            else
            {
                Utils.debugToast("购买失败");
            }

            GameActivity.getGameActivity().m_GameNativeMsgProcessor.pushMessage(GameNativeMsgProcessor.EMsgBFG_OnPurchaseItemResult, srPurchaseState, srProductId);

            // Delivery is marked complete for the order after the game is told, whether the
            // payment succeeded or failed.
            MARPlatform.getInstance().setPropDeliveredComplete(paymentOrder);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    // 提交额外的角色信息
    public void submitExtraData(int dataType)
    {
        Log.d(LOGTAG, "submitExtraData: " + dataType);

        // The data type comes from the caller; the role, currency and server fields are fixed
        // values.
        UserExtraData userExtraData = new UserExtraData();
        userExtraData.setDataType(dataType);
        userExtraData.setMoneyNum(100); // 玩家拥有的币的数量
        // Times are in seconds: currentTimeMillis divided by 1000, so 1700000000123 ms becomes
        // 1700000000.
        userExtraData.setRoleCreateTime(System.currentTimeMillis() / 1000); // 角色创建时间
        userExtraData.setRoleID("100"); // 玩家角色ID
        userExtraData.setRoleName("test_112"); // 玩家角色名
        userExtraData.setRoleLevel("10"); // 玩家角色等级
        userExtraData.setRoleLevelUpTime(System.currentTimeMillis() / 1000); // 角色升级时间
        userExtraData.setServerID(10); // 服务器ID
        userExtraData.setServerName("server_10"); // 服务器名称

        MARPlatform.getInstance().submitExtraData(userExtraData);
    }

    // 兑换码使用和结果返回
    @Override
    public void redeemCode(String srCode)
    {
        Log.d(LOGTAG, "redeemCode: " + srCode);
        try
        {
            // Only starts the exchange; the result comes back later through onRedeemResult.
            // Exceptions thrown here are only logged.
            MARPlatform.getInstance().exchangeGift(srCode);
        }
        catch (Exception e)
        {
            Log.d(LOGTAG, "redeemCode error: " + e);
        }
    }

    public void onRedeemResult(String msgJSON)
    {
        Log.d(LOGTAG, "onRedeemResult: " + msgJSON);
        try
        {
            JSONObject json = new JSONObject(msgJSON);

            String propType = json.getString("propType");
            // propNumber must be an integer in the JSON and is sent on as text, so 5 becomes "5".
            String propNumber = Integer.toString(json.getInt("propNumber"));
            String msg = json.getString("msg");

            // The game receives the prop type and count before the SDK's message is shown as a
            // toast.
            GameActivity.getGameActivity().m_GameNativeMsgProcessor.pushMessage(GameNativeMsgProcessor.EMsgBFG_OnRedeemCodeResult, propType, propNumber);
            Utils.debugToast(msg);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void onLoginResult(boolean bSuccess, String strInfo)
    {
        Log.d(LOGTAG, "setLogined " + bSuccess);
        // A failed login stores false, so the next onMainMenuCreated tries to log in again.
        m_bLogined = bSuccess;
        // Success and failure are both reported under the same login-result message, with only
        // strInfo attached.
        GameActivity.getGameActivity().m_GameNativeMsgProcessor.pushMessage(GameNativeMsgProcessor.EMsgBFG_OnMARSDKLoginResult,
                                                                            strInfo);
    }

    public void onSwitchAccount(String strInfo)
    {
        Log.d(LOGTAG, "onSwitchAccount " + strInfo);
        // An account switch is passed to the game under the login-result message, but login state
        // is cleared first.
        m_bLogined = false;

        GameActivity.getGameActivity().m_GameNativeMsgProcessor.pushMessage(GameNativeMsgProcessor.EMsgBFG_OnMARSDKLoginResult,
                                                                            strInfo);
    }

    public void onLogout()
    {
        Log.d(LOGTAG, "onLogout");
        m_bLogined = false;

        // Unlike login and switch, logout sends the game a message with no payload.
        GameActivity.getGameActivity().m_GameNativeMsgProcessor.pushMessage(GameNativeMsgProcessor.EMsgBFG_OnMARSDKLogout);
    }

}
