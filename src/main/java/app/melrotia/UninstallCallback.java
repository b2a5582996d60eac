package app.melrotia;

import java.util.Collections;

import app.unzip.AssetUnzipTask;

public final class UninstallCallback implements AssetUnzipTask.Listener {
    public final MelroTiaListFragment fragment;
    public final int position;
    public final String moduleName;

    public UninstallCallback(MelroTiaListFragment melroTiaListFragment, int i, String str) {
        this.fragment = melroTiaListFragment;
        this.position = i;
        this.moduleName = str;
    }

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
