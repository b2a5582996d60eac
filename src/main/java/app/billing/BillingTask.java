/*
 * Runnable for the two billing steps after setup. Kind 0 schedules kind 1, and any other kind asks
 * the client for in-app purchases with a callback built on the manager.
 */
package app.billing;

import com.android.billingclient.api.QueryPurchasesParams;

public final class BillingTask implements Runnable {
    public final int kind;
    public final BillingManager manager;

    public BillingTask(BillingManager billingManager, int i) {
        this.kind = i;
        this.manager = billingManager;
    }

    @Override
    public final void run() {
        BillingManager billingManager = this.manager;
        switch (this.kind) {
            case 0:
                // Throws NullPointerException if the manager has no listener.
                billingManager.listener.getClass();
                BillingManager billingManager2 = billingManager;
                BillingTask billingTask = new BillingTask(billingManager, 1);
                // Runs the query at once when connected, otherwise opens a new connection whose
                // success runs it.
                if (billingManager2.connected) {
                    billingTask.run();
                    return;
                } else {
                    billingManager2.billingClient.startConnection(new SetupListener(billingManager2, (Runnable) billingTask));
                    return;
                }
            default:
                billingManager.billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("inapp").build(), new androidx.constraintlayout.core.state.a_2(billingManager, 15));
                return;
        }
    }
}
