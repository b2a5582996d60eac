package androidx.media3.common.util;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.SkuDetails;

import app.billing.BillingManager;

/**
 * Billing task run once the client is connected. Kind 6 acknowledges the purchase of the params,
 * answering the listener; kind 7 launches the purchase flow of the product on the activity.
 */
public final class d implements Runnable {
    public final BillingManager manager;
    public final int kind;
    public final Object arg;
    public final Object target;

    public d(BillingManager manager, int kind, Object arg, Object target) {
        this.manager = manager;
        this.kind = kind;
        this.arg = arg;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 6:
                this.manager.billingClient.acknowledgePurchase((AcknowledgePurchaseParams) this.arg, (AcknowledgePurchaseResponseListener) this.target);
                return;
            default:
                BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails((SkuDetails) this.arg).build();
                this.manager.billingClient.launchBillingFlow((Activity) this.target, params);
        }
    }
}
