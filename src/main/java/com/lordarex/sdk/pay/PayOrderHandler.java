/*
 * Runs the pay flow for an order: users who are not logged in are sent to login, and the rest see
 * the pay-method dialog, optionally after a server check. When SdkConfig enables the check, a
 * progress indicator is shown while PayOrderClient sends the token and order price. A response
 * with status 200 opens the dialog, any other status shows its msg in a TipsDialog, and a network
 * failure or unparsable body still opens the dialog. The chosen type is then passed to
 * LoginApi.pay.
 */
package com.lordarex.sdk.pay;

import com.lordarex.sdk.EPSDK;
import com.lordarex.sdk.bean.cp.XPayOrder;
import com.lordarex.sdk.config.SdkConfig;
import com.lordarex.sdk.account.AccountManager;
import com.lordarex.sdk.module.net.PayOrderCallback;
import com.lordarex.sdk.module.net.PayOrderClient;
import com.lordarex.sdk.login.api.LoginApi;
import com.lordarex.sdk.utils.MoneyUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PayOrderHandler {
    private static PayOrderHandler instance;


    /**
     * Creates the shared instance lazily on the first call; the handler keeps no other state.
     */
    public static PayOrderHandler getInstance() {
        if (instance == null) {
            instance = new PayOrderHandler();
        }
        return instance;
    }

    private void showPayDialog( final XPayOrder order){
        PayDialog payDialog = new PayDialog(EPSDK.getInstance().getActivity(), new PayDialog.PayTypeListener() {
            @Override
            public void onPayTypeSelected(String type) {
                LoginApi.getInstance().pay(order, "1", type);
            }
        });
        payDialog.show();
        // The price is set after show() because the dialog's views exist only once it has been
        // created. The order price goes through MoneyUtil.moneydiv with "100" before it is
        // displayed.
        payDialog.setPrice(MoneyUtil.moneydiv(order.getOrderPrice() + "", "100"));
    }

    private void handleOrderResponse(final XPayOrder order, String data){
        try {
            JSONObject jsonObj = new JSONObject(data);
            int status = jsonObj.optInt("status");
            if (status == 200) {
                showPayDialog(order);
            } else {
                String msg = jsonObj.optString("msg");
                showTips(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showPayDialog(order);
        }

    }
    private void showTips(String msg){
        // The confirm listener is empty, so pressing the button only dismisses the tips dialog and
        // the pay dialog is not shown.
        TipsDialog tipsDialog = new TipsDialog(EPSDK.getInstance().getActivity(), new TipsDialog.ConfirmListener() {
            @Override
            public void onConfirm() {

            }
        });
        tipsDialog.show();
        tipsDialog.setMessage(msg);
    }

    public void pay(final XPayOrder order) {
        if (SdkConfig.getInstance().isLoggedIn()) {
            if (SdkConfig.getInstance().isPayCheckEnabled()) {
                EPSDK.getInstance().showProgress();
                PayOrderClient.request(AccountManager.getInstance().getToken(), "2", order.getOrderPrice() + "", new PayOrderCallback() {

                    @Override
                    public void onSuccess(String data) {
                        // Progress is hidden in both callbacks before any dialog is shown.
                        EPSDK.getInstance().hideProgress();
                        handleOrderResponse(order, data);
                    }

                    @Override
                    public void onFail(int code) {
                        EPSDK.getInstance().hideProgress();
                        showPayDialog(order);
                    }
                });

            } else {
                showPayDialog(order);
            }
        } else {
            EPSDK.getInstance().updateAndMsgToLogin();
        }
    }
}
