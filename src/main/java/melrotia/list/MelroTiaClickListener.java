package melrotia.list;

import android.view.View;

import java.util.List;

import callback.ActivityCallback;

import app.melrotia.MelroTiaViewModel;

import obdalor.jlptv2listening.screen.all_mondai_shu.view.MelroTiaListItemView;

/**
 * Mode 0 handles the back button, any other mode handles clicks on a mondai shu item.
 */
public final class MelroTiaClickListener implements View.OnClickListener {

	public final int mode;

	public final AllMelroTiaFragment fragment;

	public MelroTiaClickListener(AllMelroTiaFragment fragment, int mode) {
		this.mode = mode;
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		// Any nonzero mode acts as the item handler. AllMelroTiaFragment passes 1.
		switch (mode) {
			case 0:
				if (fragment.listener != null) {
					fragment.listener.goBack();
				}
				break;
			default: {
				// In item mode, clicks from any other view type are ignored.
				if (v instanceof MelroTiaListItemView) {
					MelroTiaListItemView target =
							(MelroTiaListItemView) v;
					int melroTiaIndex = target.getMelroTiaIndex();

					MelroTiaViewModel model = fragment.viewModel;

					if (model != null) {
						// Statuses are indexed by mondai shu index. No value yet, or an index past
						// the end, leaves the item closed.
						List<Integer> values = model.statuses.getValue();

						// only items whose status is 1 can be opened
						if (values != null &&
								(melroTiaIndex <
										values.size()) &&
								values.get(melroTiaIndex) == 1) {

							ActivityCallback callback =
									fragment.listener;

							if (callback != null) {
								callback.onMelroTiaSelected(
										v,
										target.getMelroTiaIndex()
								);
							}
						}
					}
				}
			}
		}
	}
}
