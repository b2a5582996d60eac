package dict;

import android.view.View;

import obdalor.jlptv2listening.screen.question.view.OfflineDictBoxView;

/**
 * Clicks in the dictionary box: kind 0 a word row (the word in the row's tag) goes to the box's
 * listener, kind 1 closes the box.
 */
public final class DictClickHandler implements View.OnClickListener {
    public final OfflineDictBoxView view;
    public final int kind;

    public DictClickHandler(OfflineDictBoxView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                if (view.listener != null && v.getTag() instanceof String) {
                    view.listener.onWordClick((String) v.getTag());
                }
                return;
            default:
                view.setVisibility(View.GONE);
        }
    }
}
