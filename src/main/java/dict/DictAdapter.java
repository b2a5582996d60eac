/*
 * Shows a list of words, one row each. Callers fill words directly and must notify the adapter
 * themselves, since the list has no setter. Each row's text view carries its word as its tag, and
 * one click handler, attached when the row is created, learns which word was tapped from that tag.
 */
package dict;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import obdalor.jlptn3listening.R;

/**
 * The words of the last lookup, one tappable row each.
 */
public final class DictAdapter extends RecyclerView.Adapter<DictAdapter.WordHolder> {
    public final List<String> words = new ArrayList<>();
    public final DictClickHandler clickHandler;

    public DictAdapter(DictClickHandler clickHandler) {
        this.clickHandler = clickHandler;
    }

    @NonNull
    @Override
    public WordHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = (TextView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_dict_word_item, parent, false);
        // Attached at creation rather than in bind, because one handler serves every row and tells
        // rows apart by tag.
        view.setOnClickListener(clickHandler);
        return new WordHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull WordHolder holder, int position) {
        holder.text.setText(words.get(position));
        // The tag is reset on every bind so that a recycled row reports its new word.
        holder.text.setTag(words.get(position));
    }

    @Override
    public int getItemCount() {
        return words.size();
    }

    public static final class WordHolder extends RecyclerView.ViewHolder {
        public final TextView text;

        public WordHolder(TextView text) {
            super(text);
            this.text = text;
        }
    }
}
