/*
 * Abstract contract for a store integration: sign-in and its state, purchases with their consume
 * and acknowledge steps, rating, video ads, exit handling, SDK events and code redemption. As an
 * ActivityObserver it also receives the activity's lifecycle calls once it has been added to an
 * ActivityObservable.
 */
package com.quanevo.bfg.placeholder.billing;

/**
 * The store service the game talks to: sign-in, purchases, rating, video ads and analytics events.
 */
public abstract class Billing extends ActivityObserver {
    public abstract String getName();

    public abstract void login();

    public abstract boolean isLogined();

    /**
     * The one non-lifecycle hook with a default; it does nothing unless a store overrides it.
     */
    public void onMainMenuCreated() {
    }

    public abstract boolean shouldRateGame();

    public abstract void rateGame();

    public abstract void showVideoAds(String adPosition);

    public abstract void getPurchases();

    public abstract void requestDetails(String[] skus);

    public abstract String getCurrency();

    public abstract void purchase(String productId, String productType);

    public abstract void startPurchaseItem(String sku, String productName, String productDescription, String strPrice);

    public abstract void consume(String purchaseToken);

    public abstract void acknowledge(String purchaseToken);

    public abstract boolean doExternalExitChannel();

    public abstract void sendSdkEvent(int eventType, String eventName, String[] eventData_KVs);

    public abstract void redeemCode(String srCode);
}
