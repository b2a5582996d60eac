package app.melrotia;

import com.google.android.play.core.tasks.OnSuccessListener;

/**
 * Success listener of a set's install task (kind 3): remembers the pending request, so the install
 * state updates that follow are handled.
 */
public final class InstallSuccessListener implements OnSuccessListener<Integer> {
    public final MelroTiaListFragment fragment;
    public final int position;
    public final int kind;
    public final String moduleName;

    public InstallSuccessListener(MelroTiaListFragment fragment, int position, int kind, String moduleName) {
        this.fragment = fragment;
        this.position = position;
        this.kind = kind;
        this.moduleName = moduleName;
    }

    @Override
    public final void onSuccess(Integer sessionId) {
        switch (kind) {
            case 3:
                fragment.pendingRequest = new MelroTiaListFragment.DownloadRequest(moduleName, position);
                return;
        }
    }
}
