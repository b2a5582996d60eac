package app.summary;

import obdalor.jlptv2listening.screen.all_mondai_shu.view.MelroTiaListItemView;

/**
 * Receives the summary button click of a set's row, with the set's index.
 */
public interface ItemClickListener {
    void onItemClick(MelroTiaListItemView view, int i);
}
