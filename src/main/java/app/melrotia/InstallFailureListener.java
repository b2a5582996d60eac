package app.melrotia;

import android.widget.Toast;

import com.google.android.play.core.tasks.OnFailureListener;

import obdalor.jlptv2listening.App;

/**
 * Failure listener of a set's install task (kind 3): handled as a failed install, the row goes
 * back to 0, a toast tells it, and the queue moves on.
 */
public final class InstallFailureListener implements OnFailureListener {
    public final MelroTiaListFragment fragment;
    public final int position;
    public final int kind;

    public InstallFailureListener(MelroTiaListFragment fragment, int position, int kind) {
        this.fragment = fragment;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public final void onFailure(Exception e) {
        switch (kind) {
            case 3:
                fragment.viewModel.updateModuleStatus(position, 0);
                Toast.makeText(App.instance, "Fail to download data " + e.getMessage(), Toast.LENGTH_SHORT).show();
                fragment.busy = false;
                fragment.pendingRequest = null;
                fragment.startNextInstall();
                return;
        }
    }
}
