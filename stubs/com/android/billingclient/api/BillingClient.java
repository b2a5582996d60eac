// Stand-in for the Play Billing library's client: connects at once, owns nothing unless a test
// adds purchases (addOwnedPurchase), offers the one product "remove_ads", answers every purchase
// launch as cancelled. Answers are posted on the main thread, as the real client calls back.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class BillingClient {
    /** Purchases the client reports as owned; only a test's call fills it. */
    private static final List<Purchase> owned = new ArrayList<>();
    /** Purchase flows launched, for tests. */
    public static int launches;

    private final PurchasesUpdatedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** Test hook: the next purchase queries report this purchase as owned. */
    public static void addOwnedPurchase(String originalJson, String signature) {
        owned.add(new Purchase(originalJson, signature));
    }

    /** Test hook: forget the purchases added by tests. */
    public static void clearOwnedPurchases() {
        owned.clear();
        launches = 0;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public void startConnection(BillingClientStateListener stateListener) {
        handler.post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResult.OK)));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> list = new ArrayList<>(owned);
        handler.post(() -> responseListener.onQueryPurchasesResponse(new BillingResult(BillingResult.OK), list));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> list = params.skus.contains("remove_ads")
                ? Collections.singletonList(new SkuDetails("Remove ads", "$0.99"))
                : Collections.emptyList();
        handler.post(() -> responseListener.onSkuDetailsResponse(new BillingResult(BillingResult.OK), list));
    }

    /** The flow opens and the user backs out: the listener hears USER_CANCELED with no purchases. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        launches++;
        handler.post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResult.USER_CANCELED), null));
        return new BillingResult(BillingResult.OK);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        handler.post(() -> responseListener.onAcknowledgePurchaseResponse(new BillingResult(BillingResult.OK)));
    }
}
