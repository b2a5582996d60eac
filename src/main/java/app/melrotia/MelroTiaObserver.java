/*
 * One Observer class serves both of the fragment's view-model streams, chosen by observerType.
 * Type 0 copies the status list into the adapter and redraws every row. Any other type stores the
 * progress and redraws only the downloading row.
 */
package app.melrotia;

import androidx.lifecycle.Observer;

import java.util.ArrayList;

public final class MelroTiaObserver implements Observer {
    public final int observerType;
    public final MelroTiaListFragment fragment;

    public MelroTiaObserver(MelroTiaListFragment melroTiaListFragment, int i) {
        this.observerType = i;
        this.fragment = melroTiaListFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.observerType) {
            case 0:
                ArrayList statuses = (ArrayList) obj;
                MelroTiaAdapter melroTiaAdapter = this.fragment.adapter;
                // Clearing first means a shorter list leaves no stale entries; in-place changes in
                // the view model show here only after a post.
                melroTiaAdapter.selectedStatuses.clear();
                melroTiaAdapter.selectedStatuses.addAll(statuses);
                melroTiaAdapter.notifyDataSetChanged();
                return;
            default:
                Long progress = (Long) obj;
                MelroTiaAdapter progressAdapter = this.fragment.adapter;
                if (progress == null) {
                    progressAdapter.getClass();
                    return;
                } else {
                    // indexOf finds only the first row in status 2. For example, statuses [1, 2,
                    // 0] redraw row 1. When no row has status 2, the progress is stored without a
                    // redraw.
                    int index = progressAdapter.selectedStatuses.indexOf(2);
                    progressAdapter.downloadProgress = progress;
                    if (index >= 0) {
                        progressAdapter.notifyItemChanged(index);
                        return;
                    }
                    return;
                }
        }
    }
}
