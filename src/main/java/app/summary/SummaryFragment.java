/*
 * Builds the practice summary screen for one set: the set index comes from the arguments,
 * SummaryAdapter draws the rows, and the stored answers are read from AttemptStore once, when the
 * view is created. Row taps navigate only when the hosting activity implements ActivityCallback;
 * otherwise they do nothing. The callback is taken in onAttach and dropped in onDetach, and the
 * clear confirmation passes the yes choice to ExamDialogListener in mode 1.
 */
package app.summary;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseFragment;
import app.exam.ExamDialogListener;
import callback.ActivityCallback;
import data.MondaiPosition;
import obdalor.jlptn3listening.R;
import obdalor.jlptv2listening.MondaiRepository;

/**
 * Practice summary of one set ("mondai_shu" argument): each mondai with its stored answers; a row
 * opens its question, the clear button asks before clearing the answers (ExamDialogListener mode 1).
 */
public class SummaryFragment extends BaseFragment {
    /**
     * Set from the arguments in onCreateView, 0 when the key is missing.
     */
    public int melroTia;
    public SummaryAdapter adapter;
    public ActivityCallback listener;

    @Override
    public final String getTitle() {
        Context context = getContext();
        // Without an attached context the string can't be read, so the title is empty.
        return context != null ? context.getString(R.string.summary_title) : "";
    }

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof ActivityCallback) {
            listener = (ActivityCallback) context;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requireArguments throws if the fragment was created without arguments.
        melroTia = requireArguments().getInt("mondai_shu", 0);
        View view = inflater.inflate(R.layout.fragment_summary, container, false);
        ((TextView) view.findViewById(R.id.melroTiaName)).setText(MondaiRepository.INSTANCE.getMelroTia(melroTia).getName());
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(inflater.getContext(), DividerItemDecoration.VERTICAL));
        adapter = new SummaryAdapter(melroTia, v -> {
            if (listener != null) {
                // The tag is the row's mondai index, set by the adapter; with the set index it
                // names the mondai to open.
                listener.openMondai(new MondaiPosition(melroTia, (Integer) v.getTag()));
            }
        });
        // try-with-resources closes the store's database right after loading; the adapter keeps
        // only the loaded list.
        try (AttemptStore store = new AttemptStore(melroTia)) {
            adapter.setAttempts(store.loadAttempts());
        }
        recyclerView.setAdapter(adapter);
        view.findViewById(R.id.btnClear).setOnClickListener(v -> new AlertDialog.Builder(v.getContext())
                .setMessage(R.string.summary_clear_message)
                .setPositiveButton(R.string.dialog_label_yes, new ExamDialogListener(this, 1))
                .setNegativeButton(R.string.dialog_label_no, null)
                .show());
        return view;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Cleared so row taps after detaching no longer reach the old activity.
        listener = null;
    }
}
