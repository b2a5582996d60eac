/*
 * Connects to Google Play Billing and turns purchase updates into a status for the remove_ads
 * product. The constructor builds the client with itself as the purchase listener. It then starts
 * a connection whose success runs a BillingTask. Each update verifies every purchase signature
 * against publicKey, keeps the valid ones and looks for remove_ads among them to post PURCHASED,
 * PENDING or NOT_PURCHASED to the view model. Work that needs the client runs at once when
 * connected is true, otherwise through a new SetupListener that runs it once the connection
 * succeeds.
 */
package app.billing;

import flow.internal.Security;

import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import obdalor.jlptv2listening.App;

import viewmodel.BillingViewModel;

public final class BillingManager implements PurchasesUpdatedListener {
    /**
     * Key the signature check uses; a purchase whose JSON and signature fail to verify with it is
     * dropped.
     */
    public static String publicKey = "IIMIBjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAkQiLTd1MegDY7tk6hgh7f+A5FZcfpCzcnbNSX4b6kxNQcGB+qoyuR2g4OhsWm982vOCHBBPOR/DzKFlCqB8E2Euy+dAAtiQVdpyYd/4Fzb3Qx2G0mVJxEuTZuVgo6epI+tftsKIolHAo3XqSMrGPbE8LWqDhw39pxg0A6yNtleE4r5IukasAS5nEj+99r+nAMxrmSPuZNTaZIqwkL97bKG7P8MbA6yWV1scQ7YKEx3Oongk278UR7Brrqb9aRX7oOMhSFB0KUQnpJzs+ODj2L/rWzHRoTD6VpKpsLl2ENH+wBGQVdEobX+UCUacZJaSdkPPGlMz6AMPeMVHuaxMURwIDAQAB";
    public BillingClient billingClient;
    /**
     * Set on setup success and cleared on disconnect by SetupListener; each task checks it to
     * choose between running now and reconnecting first.
     */
    public boolean connected;
    public final PurchaseListener listener;
    /**
     * Verified purchases; this class only appends, so entries from earlier updates stay and are
     * searched again.
     */
    public final ArrayList<Purchase> purchases;

    public interface PurchaseListener {
    }

    public BillingManager(PurchaseListener purchaseListener) {
        this.purchases = new ArrayList<>();
        this.listener = purchaseListener;
        // enablePendingPurchases lets pending purchases reach onPurchasesUpdated, where state 2
        // posts PENDING.
        BillingClient build = BillingClient.newBuilder(App.instance).enablePendingPurchases().setListener(this).build();
        this.billingClient = build;
        // Kind 0 runs only if setup succeeds; a failed setup runs nothing.
        Runnable onSetupFinished = new BillingTask(this, 0);
        this.billingClient.startConnection(new SetupListener(this, (Runnable) onSetupFinished));
    }

    @Override
    public final void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> list) {
        // Response code 0 is OK; any other code or a null list returns without changing purchases
        // or status.
        if (billingResult.getResponseCode() != 0 || list == null) {
            if (billingResult.getResponseCode() != 1) {
                billingResult.getResponseCode();
                return;
            }
            return;
        }
        Iterator it = list.iterator();
        while (it.hasNext()) {
            Purchase purchase = (Purchase) it.next();
            String originalJson = purchase.getOriginalJson();
            String signature = purchase.getSignature();
            boolean valid = false;
            try {
                // An IOException leaves valid false, so that purchase is skipped and the loop goes
                // on.
                valid = Security.verify(publicKey, originalJson, signature);
            } catch (IOException e2) {
                e2.toString();
            }
            purchase.toString();
            if (valid) {
                this.purchases.add(purchase);
            }
        }
        PurchaseListener purchaseListener = this.listener;
        ArrayList<Purchase> arrayList = this.purchases;
        // The listener must be a BillingViewModel, or the cast throws ClassCastException.
        BillingViewModel billingViewModel = (BillingViewModel) purchaseListener;
        billingViewModel.getClass();
        Iterator it2 = arrayList.iterator();
        Purchase purchase;
        // Stops at the first kept purchase whose SKUs include remove_ads, or ends with null; e.g.
        // [a, remove_ads] stops at the second.
        do {
            if (!it2.hasNext()) {
                purchase = null;
                break;
            }
            purchase = (Purchase) it2.next();
        } while (!purchase.getSkus().contains("remove_ads"));
        // No match: post NOT_PURCHASED and hand a task built with remove_ads, inapp and the view
        // model's callback to the manager.
        if (purchase == null) {
            billingViewModel.status.postValue(BillingViewModel.NOT_PURCHASED);
            BillingManager billingManager = billingViewModel.manager;
            androidx.constraintlayout.core.state.a_2 callback = billingViewModel.purchasesCallback;
            billingManager.getClass();
            Runnable queryTask = new androidx.media3.exoplayer.source.h_2(billingManager, "remove_ads", "inapp", callback, 2);
            if (billingManager.connected) {
                queryTask.run();
                return;
            } else {
                billingManager.billingClient.startConnection(new SetupListener(billingManager, (Runnable) queryTask));
                return;
            }
        } else if (purchase.getPurchaseState() == 1) {
            billingViewModel.status.postValue(BillingViewModel.PURCHASED);
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams build = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                BillingManager billingManager2 = billingViewModel.manager;
                billingManager2.getClass();
                Runnable acknowledgeTask = new androidx.media3.common.util.d(billingManager2, 6, build, billingViewModel);
                if (billingManager2.connected) {
                    acknowledgeTask.run();
                    return;
                } else {
                    billingManager2.billingClient.startConnection(new SetupListener(billingManager2, (Runnable) acknowledgeTask));
                    return;
                }
            } else {
                Objects.toString(purchase.getSkus());
                return;
            }
        } else if (purchase.getPurchaseState() == 2) {
            billingViewModel.status.postValue(BillingViewModel.PENDING);
        } else if (purchase.getPurchaseState() == 0) {
            billingViewModel.status.postValue(BillingViewModel.NOT_PURCHASED);
        }
    }
}
