package purchase;

import com.android.billingclient.api.SkuDetails;

/**
 * The remove-ads purchase state: -1 unknown, 0 not purchased (skuDetails then offers the product),
 * 1 purchased, 2 pending.
 */
public final class PurchaseStatus {
    public final int state;
    public final SkuDetails skuDetails;

    public PurchaseStatus(int state, SkuDetails skuDetails) {
        this.state = state;
        this.skuDetails = skuDetails;
    }
}
