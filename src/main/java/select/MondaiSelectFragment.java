/*
 * Shows one test set's mondais in a divided vertical list and, on a tap, asks the host activity to
 * open that mondai. The set index comes from the arguments in onCreateView, before the title and
 * the adapter use it. The activity link exists only between attach and detach.
 */
package select;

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
import app.summary.SummaryAdapter;
import callback.ActivityCallback;
import data.MondaiPosition;
import obdalor.jlptn3listening.R;
import obdalor.jlptv2listening.MondaiRepository;

/**
 * The mondais of one set ("mondai_shu" argument); tapping one opens the question screen on it.
 */
public class MondaiSelectFragment extends BaseFragment {
    public int melroTia;
    public ActivityCallback listener;

    @Override
    public final String getTitle() {
        return MondaiRepository.INSTANCE.getMelroTia(melroTia).getName();
    }

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host that is not an ActivityCallback leaves listener null, so taps then do nothing.
        if (context instanceof ActivityCallback) {
            listener = (ActivityCallback) context;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A missing argument means set 0; this must come before getTitle, which reads melroTia.
        melroTia = requireArguments().getInt("mondai_shu", 0);
        View view = inflater.inflate(R.layout.fragment_mondai_select, container, false);
        ((TextView) view.findViewById(R.id.melroTiaName)).setText(getTitle());
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(inflater.getContext(), DividerItemDecoration.VERTICAL));
        // The cast expects the tapped row's tag to be the mondai's Integer index, which is paired
        // with the set to form the position.
        recyclerView.setAdapter(new SummaryAdapter(melroTia, v -> {
            if (listener != null) {
                listener.openMondai(new MondaiPosition(melroTia, (Integer) v.getTag()));
            }
        }));
        return view;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Dropping the reference means a tap after detach no longer reaches the old activity.
        listener = null;
    }
}
