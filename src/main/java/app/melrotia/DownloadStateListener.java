/*
 * Reacts to Play Core split-install session updates for the fragment's single pending module
 * request, and drops them while pendingRequest is null. Status 2 (downloading) posts a percentage
 * to the view model, and 5 (installed) hands the module to loadModuleAssets. Status 8 asks the
 * user to confirm. Status 6, 7 or a confirmation that cannot be shown clears busy and
 * pendingRequest and calls startNextInstall, so the queue keeps draining.
 */
package app.melrotia;

import android.widget.Toast;

import com.google.android.play.core.splitinstall.SplitInstallSessionState;
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener;

import obdalor.jlptv2listening.App;

public final class DownloadStateListener implements SplitInstallStateUpdatedListener {
    public final MelroTiaListFragment fragment;

    public DownloadStateListener(MelroTiaListFragment melroTiaListFragment) {
        this.fragment = melroTiaListFragment;
    }

    @Override
    public final void onStateUpdate(Object obj) {
        MelroTiaListFragment melroTiaListFragment = this.fragment;
        SplitInstallSessionState splitInstallSessionState = (SplitInstallSessionState) obj;
        // The listener gets updates for every session of this manager, so without a pending
        // request there is no row to update.
        if (melroTiaListFragment.pendingRequest == null) {
            return;
        }
        int status = splitInstallSessionState.status();
        if (status != 2) {
            if (status != 5) {
                if (status != 6) {
                    if (status != 7) {
                        if (status != 8) {
                            return;
                        }
                        // If the confirmation dialog cannot be shown, the row is reset and the
                        // slot freed below, as for a failure.
                        try {
                            // The request code 1101 comes back to the activity's result handling;
                            // on success the session keeps reporting here.
                            melroTiaListFragment.splitInstallManager.startConfirmationDialogForResult(splitInstallSessionState, melroTiaListFragment.requireActivity(), 1101);
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            melroTiaListFragment.viewModel.updateModuleStatus(melroTiaListFragment.pendingRequest.position, 0);
                        }
                    }
                } else {
                    melroTiaListFragment.viewModel.updateModuleStatus(melroTiaListFragment.pendingRequest.position, 0);
                    Toast.makeText(App.instance, "Fail to download data " + melroTiaListFragment.pendingRequest.moduleName, Toast.LENGTH_SHORT).show();
                }
                // Failed, canceled and unconfirmable sessions free the slot and move on to the next
                // queued position. A cancel leaves the row as it is; only a failure shows a toast.
                melroTiaListFragment.busy = false;
                melroTiaListFragment.pendingRequest = null;
                melroTiaListFragment.startNextInstall();
                return;
            }
            // Installed: busy and pendingRequest stay set here, so the slot stays held while
            // assets load; loadModuleAssets releases them itself on error.
            MelroTiaListFragment.DownloadRequest downloadRequest = melroTiaListFragment.pendingRequest;
            melroTiaListFragment.loadModuleAssets(downloadRequest.position, downloadRequest.moduleName);
            return;
        }
        long totalBytesToDownload = splitInstallSessionState.totalBytesToDownload();
        long bytesDownloaded = splitInstallSessionState.bytesDownloaded();
        // Example: 3,000,000 of 12,000,000 bytes gives 300,000,000 / 12,000,000 = 25. Multiplying
        // first keeps integer precision, and a zero total posts 0 instead of dividing by zero.
        long percent = totalBytesToDownload > 0 ? (bytesDownloaded * 100) / totalBytesToDownload : 0;
        // postValue hands delivery to the main thread; MelroTiaObserver stores the value and
        // redraws the row in status 2.
        melroTiaListFragment.viewModel.progress.postValue(percent);
    }
}
