package viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;

import app.billing.BillingManager;
import purchase.PurchaseStatus;

/**
 * Shared per activity: owns the billing connection and publishes the remove-ads status.
 */
public final class BillingViewModel extends ViewModel implements BillingManager.PurchaseListener, AcknowledgePurchaseResponseListener {
    public static final PurchaseStatus NOT_PURCHASED = new PurchaseStatus(0, null);
    public static final PurchaseStatus PURCHASED = new PurchaseStatus(1, null);
    public static final PurchaseStatus PENDING = new PurchaseStatus(2, null);

    public final MutableLiveData<PurchaseStatus> status = new MutableLiveData<>(new PurchaseStatus(-1, null));
    /**
     * Receives the remove_ads product details and posts them as status 0.
     */
    public final androidx.constraintlayout.core.state.a_2 purchasesCallback = new androidx.constraintlayout.core.state.a_2(this, 16);
    public final BillingManager manager = new BillingManager(this);

    /**
     * An acknowledged purchase stays purchased.
     */
    @Override
    public final void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        if (billingResult.getResponseCode() == 0) {
            this.status.postValue(PURCHASED);
        }
    }
}
