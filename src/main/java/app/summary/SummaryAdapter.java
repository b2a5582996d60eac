/*
 * Rows are read from the repository on every bind, so the count and names follow the set's current
 * mondai list, and attempts are indexed by the same mondai position. One click listener serves
 * every row and tells rows apart only by the position tag. With no attempts, or fewer entries than
 * rows, a row's answers line is hidden.
 */
package app.summary;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import obdalor.jlptn3listening.R;
import obdalor.jlptv2listening.MondaiRepository;
import obdalor.jlptv2listening.model.Mondai;

/**
 * The mondais of one set, one row each; with attempts set (the summary) a row also shows the stored
 * choice of each answer slot, marked right or wrong. A row's tag is its mondai index.
 */
public final class SummaryAdapter extends RecyclerView.Adapter<SummaryAdapter.RowHolder> {
    public final int melroTia;
    public final View.OnClickListener rowListener;
    /**
     * Null until setAttempts is called; entry i holds mondai i's choices, one int per answer slot,
     * 0 when none.
     */
    public ArrayList<int[]> attempts;

    public static final class RowHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final TextView answersView;

        public RowHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.mondaiName);
            answersView = itemView.findViewById(R.id.mondaiAnswers);
        }
    }

    public SummaryAdapter(int melroTia, View.OnClickListener rowListener) {
        this.melroTia = melroTia;
        this.rowListener = rowListener;
    }

    public void setAttempts(ArrayList<int[]> attempts) {
        this.attempts = attempts;
        // Rebinds every row, since any row's answers may have changed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return MondaiRepository.INSTANCE.getMelroTia(melroTia).getMondais().size();
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_mondai_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        Mondai mondai = MondaiRepository.INSTANCE.getMelroTia(melroTia).getMondais().get(position);
        holder.nameView.setText(mondai.getName());
        // The shared click listener reads this tag to learn which mondai was tapped.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(rowListener);
        // A recycled holder may have shown answers before, so the line is hidden explicitly.
        if (attempts == null || attempts.size() <= position) {
            holder.answersView.setVisibility(View.GONE);
            return;
        }
        // For example choices 2 (right) and 3 (wrong, answer 1) of two slots give "2 ✓  3 ✗".
        StringBuilder text = new StringBuilder();
        int[] chosen = attempts.get(position);
        for (int i = 0; i < chosen.length; i++) {
            if (i > 0) {
                text.append("  ");
            }
            if (chosen[i] == 0) {
                text.append("-");
            } else {
                // Each stored choice is compared with the answer of the same slot, so chosen must
                // have no more entries than the mondai has answers, as lists from
                // AttemptStore.loadAttempts do.
                text.append(chosen[i]).append(chosen[i] == mondai.getAnswer().get(i).getAnswer() ? " ✓" : " ✗");
            }
        }
        holder.answersView.setText(text);
        // Shown again because a recycled holder may have been hidden.
        holder.answersView.setVisibility(View.VISIBLE);
    }
}
