/*
 * Shows the bookmark list with an Edit/Done toggle and opens a tapped bookmark through the host
 * activity's ActivityCallback. onCreateView builds the adapter and button. onResume then calls
 * updateEditMode, which copies the fragment's editMode into the adapter and rebinds rows only when
 * it changed. editMode survives recreation through the "edit mode" bundle key. The callback is
 * held between attach and detach.
 */
package bookmark;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import data.MondaiPosition;
import callback.ActivityCallback;
import app.base.BaseFragment;
import obdalor.jlptn3listening.R;

public class BookmarkFragment extends BaseFragment implements BookmarkListener {

    public BookmarkAdapter adapter = null;
    public AppCompatButton editButton = null;
    public ActivityCallback listener;
    /**
     * The fragment's own flag; the adapter's copy is synced only in updateEditMode.
     */
    public boolean editMode = false;

    @Override
    public final void onItemClick(View view, MondaiPosition bi) {
        // Clicks are ignored when the host does not implement ActivityCallback or the fragment is
        // detached.
        if (listener != null) {
            listener.openMondai(bi);
        }
    }

    @Override
    public final String getTitle() {
        Context context = getContext();

        if (context != null) {
            return context.getString(R.string.top_label_bookmark);
        }
        else {
            // Used when the fragment has no context, such as before attach.
            return "Bookmark";
        }
    }

    public final void updateEditMode() {
        // The button is assigned after the adapter in onCreateView, so a non-null button also
        // means the adapter exists.
        if (editButton == null) {
            return;
        }

        editButton.setText(editMode ? R.string.bookmark_label_done : R.string.bookmark_label_edit);

        // For example, if onResume runs with an unchanged mode, no rebind happens.
        if (adapter.editMode != editMode) {
            adapter.editMode = editMode;
            adapter.notifyDataSetChanged();
        }
    }

    // Activity部分
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof ActivityCallback) {
            listener = (ActivityCallback) context;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (savedInstanceState != null) {
            // This is restored before the adapter is built; the new adapter starts with editMode
            // false and onResume syncs it.
            editMode = savedInstanceState.getBoolean("edit mode", false);
        }

        View v = inflater.inflate(R.layout.fragment_bookmark, container, false);

        RecyclerView recyclerView = v.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(container.getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL));
        adapter = new BookmarkAdapter(this);
        recyclerView.setAdapter(adapter);

        editButton = v.findViewById(R.id.btnEdit);
        // Each tap flips the mode and applies it right away, relabelling the button and rebinding
        // the rows.
        editButton.setOnClickListener(it -> {
            editMode = !editMode;
            updateEditMode();
        });
        editButton.setVisibility(View.VISIBLE);

        return v;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Dropping the callback keeps no reference to the detached activity; clicks after this are
        // ignored.
        listener = null;
    }

    @Override
    public final void onResume() {
        super.onResume();
        updateEditMode();
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read in onCreateView.
        outState.putBoolean("edit mode", editMode);
    }
}
