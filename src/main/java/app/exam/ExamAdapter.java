/*
 * Shows one pager page for each Mondai of the MelroTia at shuIndex, reading the list from
 * MondaiRepository afresh on every call instead of caching it. The view type is the Mondai's
 * answer count, which picks one of two layouts; AnswerViewHolder gathers the ExamAnswerView
 * children of that layout in order. Binding pairs each answer view with an AnswerKey of shuIndex,
 * mondai index and answer index, and restores its stored choice from the host's answerStore. The
 * adapter registers itself as each view's listener and passes selections on to its own listener
 * field.
 */
package app.exam;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.answerkey.AnswerKey;
import data.MondaiPosition;
import app.listener.AnswerListener;
import obdalor.jlptn3listening.R;
import obdalor.jlptv2listening.MondaiRepository;
import obdalor.jlptv2listening.model.Mondai;
import obdalor.jlptv2listening.model.MelroTia;
import obdalor.jlptv2listening.screen.exam.view.ExamAnswerView;
import storage.AnswerStore;

public final class ExamAdapter extends RecyclerView.Adapter implements AnswerListener {
    public int shuIndex;

    public AnswerListener listener;
    public ExamHost host;

    public ExamAdapter(int shuIndex, @NonNull ExamHost host) {
        this.shuIndex = shuIndex;
        this.host = host;
    }

    @Override
    public int getItemCount() {
        MelroTia melroTia = MondaiRepository.INSTANCE.getMelroTia(shuIndex);
        return melroTia.getMondais().size();
    }

    @Override
    public int getItemViewType(int mondaiIndex) {
        MelroTia melroTia = MondaiRepository.INSTANCE.getMelroTia(shuIndex);
        Mondai mondai = melroTia.getMondais().get(mondaiIndex);
        // A Mondai with one answer yields type 1 and so layout_exam_question_1_view; any other
        // count uses the second layout.
        return mondai.getAnswer().size();
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int mondaiIndex) {
        AnswerViewHolder viewHolder = (AnswerViewHolder) holder;
        MelroTia melroTia = MondaiRepository.INSTANCE.getMelroTia(shuIndex);
        Mondai mondai = melroTia.getMondais().get(mondaiIndex);
        // When the inflated layout has a different number of answer views than the Mondai has
        // answers, nothing is bound, so the holder keeps what it showed before.
        if (mondai.getAnswer().size() != viewHolder.answerViews.size()){
            return;
        }
        for (int answerIndex = 0; answerIndex < mondai.getAnswer().size(); ++answerIndex) {
            AnswerKey answerKey = new AnswerKey(
                    new MondaiPosition(shuIndex, mondaiIndex),
                    answerIndex
            );
            ExamAnswerView answerView = viewHolder.answerViews.get(answerIndex);
            answerView.bindQuestion(
                    mondai,
                    answerKey,
                    0
            );
            answerView.setListener(this);

            // With no answerStore the view is reset to 0 rather than left with a choice from a
            // recycled page.
            AnswerStore answerStore = ((ExamFragment) host).answerStore;
            answerView.setSelectedAnswer(
                    answerStore != null ?
                            answerStore.getSelectedAnswer(answerKey.position.mondaiIndex, answerKey.answerIndex) :
                            0
            );
        }
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int layoutID) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = null;

        // layoutID is the value returned by getItemViewType, so it is the answer count.
        switch (layoutID) {
            case 1:
                view = inflater.inflate(R.layout.layout_exam_question_1_view, parent, false);
                break;
            default:
                view = inflater.inflate(R.layout.layout_exam_question_2_view, parent, false);
                break;
        }
        return new AnswerViewHolder(view);
    }

    public final static class AnswerViewHolder extends RecyclerView.ViewHolder {
        public ArrayList<ExamAnswerView> answerViews = new ArrayList<>();

        public AnswerViewHolder(@NonNull View itemView) {
            super(itemView);
            // Only direct children that are ExamAnswerView are kept, in layout order; that order
            // is what answerIndex refers to during binding.
            LinearLayout examContainer = itemView.findViewById(R.id.answerContainer);
            for (int i = 0; i < examContainer.getChildCount(); ++i) {
                View childView = examContainer.getChildAt(i);
                if (!(childView instanceof ExamAnswerView)) continue;
                answerViews.add((ExamAnswerView) childView);
            }
        }
    }

    @Override
    public void onAnswerSelected(AnswerKey answerKey, int answerID) {
        // A selection is dropped when no listener is set.
        if (this.listener != null) {
            this.listener.onAnswerSelected(answerKey, answerID);
        }
    }

    @Override
    public void onAnswerClick(View view, AnswerKey answerKey) {

    }
}
