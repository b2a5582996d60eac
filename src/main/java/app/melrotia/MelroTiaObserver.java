package app.melrotia;

import androidx.lifecycle.Observer;

import java.util.ArrayList;

/**
 * observerType 0 receives the status list; any other value receives the download progress.
 */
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
                MelroTiaListFragment melroTiaListFragment = this.fragment;
                ArrayList arrayList = (ArrayList) obj;
                MelroTiaAdapter melroTiaAdapter = melroTiaListFragment.adapter;
                // Copies the contents, because the view model mutates and reposts the same list
                // instance.
                melroTiaAdapter.selectedStatuses.clear();
                melroTiaAdapter.selectedStatuses.addAll(arrayList);
                melroTiaAdapter.notifyDataSetChanged();
                return;
            default:
                MelroTiaListFragment melroTiaListFragment2 = this.fragment;
                Long l = (Long) obj;
                MelroTiaAdapter melroTiaAdapter2 = melroTiaListFragment2.adapter;
                // A null progress changes nothing.
                if (l == null) {
                    melroTiaAdapter2.getClass();
                    return;
                } else {
                    Long progress = Long.valueOf(l.longValue());
                    // Progress is one shared value, and only the first row in status 2 is redrawn.
                    int index = melroTiaAdapter2.selectedStatuses.indexOf(2);
                    melroTiaAdapter2.downloadProgress = progress.longValue();
                    if (index >= 0) {
                        melroTiaAdapter2.notifyItemChanged(index);
                        return;
                    }
                    return;
                }
        }
    }
}
