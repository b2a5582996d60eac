/*
 * Handles the fragment's row actions. A summary click asks the host activity to show that
 * position's mondai list, and a download click marks the row as queued and lets the fragment start
 * the next install.
 */
package app.melrotia;

import callback.ActivityCallback;
import app.summary.ItemClickListener;

import obdalor.jlptv2listening.screen.all_mondai_shu.view.MelroTiaListItemView;

public final class FragmentItemListener implements ItemClickListener, DownloadRequestListener {
    public final MelroTiaListFragment fragment;

    public FragmentItemListener(MelroTiaListFragment melroTiaListFragment) {
        this.fragment = melroTiaListFragment;
    }

    @Override
    public final void onItemClick(MelroTiaListItemView melroTiaListItemView, int i) {
        ActivityCallback activityCallback = this.fragment.host;
        if (activityCallback != null) {
            activityCallback.showMondaiList(i, true);
        }
    }

    @Override
    public final void onDownloadClick(int i) {
        MelroTiaListFragment melroTiaListFragment = this.fragment;
        // Status 4 shows "Wait..." until startNextInstall polls this position, which happens at
        // once when nothing is busy.
        melroTiaListFragment.viewModel.updateModuleStatus(i, 4);
        melroTiaListFragment.downloadQueue.add(i);
        melroTiaListFragment.startNextInstall();
    }
}
