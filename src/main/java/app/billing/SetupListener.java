/*
 * Connection callback shared by every billing task: success marks the manager connected and runs
 * the waiting task, and a disconnect clears the flag so the next task reconnects first.
 */
package app.billing;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

public final class SetupListener implements BillingClientStateListener {
    public final BillingManager manager;
    public final Runnable onSetupFinished;

    public SetupListener(BillingManager billingManager, Runnable runnable) {
        this.manager = billingManager;
        this.onSetupFinished = runnable;
    }

    @Override
    public final void onBillingServiceDisconnected() {
        this.manager.connected = false;
    }

    @Override
    public final void onBillingSetupFinished(BillingResult billingResult) {
        billingResult.getResponseCode();
        // Only response code 0 counts as success; on failure connected keeps its value and the
        // task is not run.
        if (billingResult.getResponseCode() == 0) {
            this.manager.connected = true;
            Runnable runnable = this.onSetupFinished;
            if (runnable != null) {
                runnable.run();
            }
        }
        BillingManager billingManager = this.manager;
        billingResult.getResponseCode();
        billingManager.getClass();
    }
}
