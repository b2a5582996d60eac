/*
 * Routes a click on one list row to one of two optional listeners held by the row view, chosen by
 * the type fixed at construction. Both listeners receive the row's melroTiaIndex, and a missing
 * listener makes the click do nothing.
 */
package app.listener;

import android.view.View;

import app.melrotia.DownloadRequestListener;
import app.summary.ItemClickListener;

import obdalor.jlptv2listening.screen.all_mondai_shu.view.MelroTiaListItemView;

/** Handles clicks on a list item: type 0 notifies the item click listener, any other type the download listener. */
public final class MelroTiaClickListener implements View.OnClickListener {
    public final MelroTiaListItemView view;
    public final int type;

    public MelroTiaClickListener(MelroTiaListItemView view, int type) {
        this.type = type;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        switch (type) {
            case 0: {
                MelroTiaListItemView view = this.view;
                ItemClickListener listener = view.summaryClickListener;
                if (listener != null) {
                    // The listener is read from the view at click time, so a listener set on the
                    // view after this object is built is still used.
                    listener.onItemClick(view, view.melroTiaIndex);
                }
                break;
            }
            default: {
                MelroTiaListItemView view = this.view;
                DownloadRequestListener listener = view.downloadClickListener;
                if (listener != null) {
                    listener.onDownloadClick(view.melroTiaIndex);
                }
                break;
            }
        }
    }
}
