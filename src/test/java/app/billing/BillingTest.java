/*
 * Robolectric tests of the home screen's remove-ads offer. They go through BillingClient's static
 * owned-purchase list and launch counter. Each test builds MainActivity, idles the main looper and
 * takes the TopFragment from the main container. It then checks BillingViewModel's status code
 * against the visibility and text of the remove-ads button and message. Owned purchases live in
 * static state, so an @After step empties them between tests.
 */
package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.home.TopFragment;
import obdalor.jlptn3listening.R;
import obdalor.jlptv2listening.screen.MainActivity;
import purchase.PurchaseStatus;
import viewmodel.BillingViewModel;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    @org.junit.Before
    public void picasso() {
        // The home screen loads images through Picasso, so its provider is registered before any
        // activity is built.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
    }


    /**
     * Builds and resumes MainActivity, then returns the fragment in the main container as the home
     * screen.
     */
    static TopFragment start() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling runs the posted work, such as LiveData postValue calls from billing callbacks,
        // before the fragment is read.
        shadowOf(Looper.getMainLooper()).idle();
        return (TopFragment) a.getSupportFragmentManager().findFragmentById(R.id.mainFragmentContainer);
    }

    @After
    public void forgetPurchases() {
        // The owned purchases are static, so clearing them keeps one test's purchase out of the
        // next test.
        BillingClient.clearOwnedPurchases();
    }

    /** Unpaid: the button offers the product; launching the purchase, answered as cancelled, changes nothing. */
    @Test
    public void removeAdsButtonOffersAndLaunchesThePurchase() {
        TopFragment f = start();
        assertEquals(View.VISIBLE, f.removeAdsButton.getVisibility());
        String label = f.removeAdsButton.getText().toString();
        // The label is passed as the assertion message, so a failure shows the actual text; it
        // must contain both the product title and its price.
        assertTrue(label, label.contains("Remove ads") && label.contains("$0.99"));
        PurchaseStatus before = f.billingViewModel.status.getValue();
        // Status 0 together with a visible button means the product details have arrived.
        assertEquals(0, before.state);

        f.removeAdsButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // One purchase flow was launched by the click.
        assertEquals(1, BillingClient.launches);
        // The same status instance remains, so the cancelled flow published no new status.
        assertSame(before, f.billingViewModel.status.getValue());
        assertEquals(View.VISIBLE, f.removeAdsButton.getVisibility());
    }

    /** A purchase whose signature does not verify against the key is dropped. */
    @Test
    public void purchaseWithABadSignatureIsDropped() {
        // The purchase JSON names the remove_ads product, but its signature does not verify
        // against the app's key.
        BillingClient.addOwnedPurchase("{\"productId\":\"remove_ads\",\"purchaseState\":1,\"purchaseToken\":\"t\"}", "c2lnbmVkIGJ5IG5vYm9keQ==");
        TopFragment f = start();
        // The manager keeps no purchase, so the status stays at 0 and the offer remains visible.
        assertTrue(f.billingViewModel.manager.purchases.isEmpty());
        assertEquals(0, f.billingViewModel.status.getValue().state);
        assertEquals(View.VISIBLE, f.removeAdsButton.getVisibility());
    }

    /** Status codes on the home screen: -1 and 1 hide both, 2 shows the pending message, 0 offers the product. */
    @Test
    public void homeScreenFollowsEachStatusCode() {
        TopFragment f = start();
        BillingViewModel vm = f.billingViewModel;
        // setValue on the main thread notifies observers at once, so the views can be checked
        // right after each call without idling.
        vm.status.setValue(new PurchaseStatus(-1, null));
        assertEquals(View.INVISIBLE, f.removeAdsButton.getVisibility());
        assertEquals(View.INVISIBLE, f.adsMessage.getVisibility());
        vm.status.setValue(BillingViewModel.PENDING);
        assertEquals(View.VISIBLE, f.adsMessage.getVisibility());
        assertEquals(f.getString(R.string.quick_access_ads_msg_pending_purchase), f.adsMessage.getText().toString());
        assertEquals(View.INVISIBLE, f.removeAdsButton.getVisibility());
        vm.status.setValue(BillingViewModel.PURCHASED);
        assertEquals(View.INVISIBLE, f.adsMessage.getVisibility());
        assertEquals(View.INVISIBLE, f.removeAdsButton.getVisibility());
        // Not purchased without product details: nothing is offered and a click does nothing.
        vm.status.setValue(BillingViewModel.NOT_PURCHASED);
        assertNull(f.skuDetails);
        assertEquals(View.INVISIBLE, f.removeAdsButton.getVisibility());
        // Attaching product details to status 0 is what makes the button visible again.
        vm.status.setValue(new PurchaseStatus(0, new SkuDetails("Remove ads", "$1")));
        assertEquals(View.VISIBLE, f.removeAdsButton.getVisibility());
    }
}
