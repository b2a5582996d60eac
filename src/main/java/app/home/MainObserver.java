/*
 * Updates the home screen from two LiveData streams with one observer class whose kind picks how
 * the value is read. Kind 0 takes a PurchaseStatus and sets the remove-ads button and message, and
 * also stores the SKU details that the purchase click needs. Any other kind takes a Boolean and
 * shows or hides the loading screen.
 */
package app.home;

import android.view.View;

import androidx.lifecycle.Observer;

import com.android.billingclient.api.SkuDetails;
import com.google.android.material.button.MaterialButton;

import obdalor.jlptn3listening.R;
import purchase.PurchaseStatus;

public final class MainObserver implements Observer {
    /**
     * Kind 0 expects PurchaseStatus values; any other kind expects Boolean, so a value of the
     * wrong type throws ClassCastException.
     */
    public final int kind;
    public final TopFragment fragment;

    public MainObserver(TopFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object o) {
        switch (this.kind) {
            case 0: {
                PurchaseStatus status = (PurchaseStatus) o;
                int state = status.state;
                // States -1 and 1 hide both views. State 0 offers the button with title and price,
                // and state 2 shows the pending message. Other values change nothing.
                if (state == -1) {
                    fragment.adsMessage.setVisibility(View.INVISIBLE);
                    fragment.removeAdsButton.setVisibility(View.INVISIBLE);
                } else if (state == 0) {
                    SkuDetails skuDetails = status.skuDetails;
                    if (skuDetails != null) {
                        MaterialButton button = fragment.removeAdsButton;
                        button.setText(button.getContext()
                                .getString(R.string.quick_access_ads_btn_label, skuDetails.getTitle(), skuDetails.getPrice()));
                        fragment.adsMessage.setVisibility(View.INVISIBLE);
                        fragment.removeAdsButton.setVisibility(View.VISIBLE);
                    }
                    // Stored even when null, which clears any earlier details so a later purchase
                    // tap does nothing.
                    fragment.skuDetails = skuDetails;
                } else if (state == 1) {
                    fragment.adsMessage.setVisibility(View.INVISIBLE);
                    fragment.removeAdsButton.setVisibility(View.INVISIBLE);
                } else if (state == 2) {
                    fragment.adsMessage.setText(R.string.quick_access_ads_msg_pending_purchase);
                    fragment.adsMessage.setVisibility(View.VISIBLE);
                    fragment.removeAdsButton.setVisibility(View.INVISIBLE);
                }
                return;
            }
            default:
                // A null value would throw NullPointerException on unboxing. GONE hides the view
                // and frees its layout space.
                this.fragment.loadingScreen.setVisibility(!((Boolean) o) ? View.GONE : View.VISIBLE);
        }
    }
}
