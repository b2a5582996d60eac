package androidx.media3.exoplayer.source;

import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.Collections;

import app.billing.BillingManager;

/**
 * Billing task run once the client is connected; kind 2 queries the details of one product of
 * the given type for the callback.
 */
public final class h_2 implements Runnable {
    public final BillingManager manager;
    public final String sku;
    public final String type;
    public final SkuDetailsResponseListener callback;
    public final int kind;

    public h_2(BillingManager manager, String sku, String type, SkuDetailsResponseListener callback, int kind) {
        this.manager = manager;
        this.sku = sku;
        this.type = type;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public final void run() {
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(Collections.singletonList(this.sku)).setType(this.type).build();
        this.manager.billingClient.querySkuDetailsAsync(params, this.callback);
    }
}
