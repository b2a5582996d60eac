/*
 * Forwards a row's summary and download clicks to the listeners the adapter holds. The adapter
 * fields are read when the click happens, not when this object is built, so replacing
 * summaryListener or downloadListener on the adapter takes effect without a rebind. A null field
 * turns the click into a no-op.
 */
package app.melrotia;

import app.summary.ItemClickListener;

import obdalor.jlptv2listening.screen.all_mondai_shu.view.MelroTiaListItemView;

public final class AdapterItemListener implements ItemClickListener, DownloadRequestListener {
    public final MelroTiaAdapter adapter;

    public AdapterItemListener(MelroTiaAdapter melroTiaAdapter) {
        this.adapter = melroTiaAdapter;
    }

    @Override
    public final void onItemClick(MelroTiaListItemView melroTiaListItemView, int i) {
        ItemClickListener itemClickListener = this.adapter.summaryListener;
        if (itemClickListener != null) {
            itemClickListener.onItemClick(melroTiaListItemView, i);
        }
    }

    @Override
    public final void onDownloadClick(int i) {
        DownloadRequestListener downloadRequestListener = this.adapter.downloadListener;
        if (downloadRequestListener != null) {
            downloadRequestListener.onDownloadClick(i);
        }
    }
}
