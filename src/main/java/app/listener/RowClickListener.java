package app.listener;

import android.view.View;

import java.util.List;

import app.melrotia.MelroTiaAdapter;
import app.melrotia.MelroTiaListFragment;
import script.ScriptController;
import obdalor.jlptv2listening.screen.all_mondai_shu.view.MelroTiaListItemView;

/**
 * Click handler; kind 3 opens a ready set of a MelroTiaListFragment, kind 4 forwards a row click
 * to a MelroTiaAdapter's row listener, kind 8 opens the explanation box of a ScriptController's line
 * whose script is in the button's tag.
 */
public final class RowClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public RowClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 3: {
                MelroTiaListFragment fragment = (MelroTiaListFragment) target;
                if (!(v instanceof MelroTiaListItemView) || fragment.host == null) {
                    return;
                }
                int index = ((MelroTiaListItemView) v).getMelroTiaIndex();
                List<Integer> statuses = fragment.viewModel.statuses.getValue();
                // Only a set whose status is 1 (ready) opens.
                if (statuses != null && index < statuses.size() && statuses.get(index) == 1) {
                    fragment.host.onMelroTiaSelected(v, index);
                }
                return;
            }
            case 4: {
                View.OnClickListener listener = ((MelroTiaAdapter) target).rowClickListener;
                if (listener != null) {
                    listener.onClick(v);
                }
                return;
            }
            case 8:
                ((ScriptController) target).showExplanation(v.getTag());
                return;
        }
    }
}
