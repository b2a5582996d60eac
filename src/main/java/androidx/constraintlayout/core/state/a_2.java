package androidx.constraintlayout.core.state;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

import app.billing.BillingManager;
import explain.QuestionFragment;
import purchase.PurchaseStatus;
import viewmodel.BillingViewModel;

/**
 * Billing callbacks. Kind 15 hands the owned purchases to the manager as a purchase update; kind
 * 16 posts the queried remove_ads product as status 0 (not purchased, offered); kind 17, run, reloads
 * a QuestionFragment's current mondai.
 */
public final class a_2 implements PurchasesResponseListener, SkuDetailsResponseListener, Runnable {
    public final Object target;
    public final int kind;

    public a_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
        ((BillingManager) this.target).onPurchasesUpdated(billingResult, list);
    }

    @Override
    public final void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
        if (list != null && !list.isEmpty()) {
            ((BillingViewModel) this.target).status.postValue(new PurchaseStatus(0, list.get(0)));
        }
    }

    @Override
    public final void run() {
        if (kind == 17) {
            ((QuestionFragment) this.target).loadMondai();
        }
    }
}
