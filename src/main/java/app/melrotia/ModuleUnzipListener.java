/*
 * Finishes a set's module install once its assets are unpacked: it marks the row ready with status
 * 1, asks the split install manager for a deferred uninstall of the module, clears the fragment's
 * busy flag and pending request, then starts the next queued install.
 */
package app.melrotia;

import java.util.Collections;

import app.unzip.AssetUnzipTask;

public final class ModuleUnzipListener implements AssetUnzipTask.Listener {
    public final MelroTiaListFragment fragment;
    public final int position;
    public final String moduleName;

    public ModuleUnzipListener(MelroTiaListFragment fragment, int position, String moduleName) {
        this.fragment = fragment;
        this.position = position;
        this.moduleName = moduleName;
    }

    /**
     * File counts are ignored here; only completion changes state.
     */
    @Override
    public final void onProgress(int i) {
    }

    @Override
    public final void onComplete() {
        MelroTiaListFragment melroTiaListFragment = this.fragment;
        melroTiaListFragment.viewModel.updateModuleStatus(this.position, 1);
        melroTiaListFragment.splitInstallManager.deferredUninstall(Collections.singletonList(this.moduleName));
        melroTiaListFragment.busy = false;
        melroTiaListFragment.pendingRequest = null;
        melroTiaListFragment.startNextInstall();
    }
}
