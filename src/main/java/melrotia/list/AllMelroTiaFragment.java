/*
 * Shows every question set as a divided vertical list under a back button, both handled by
 * MelroTiaClickListener: mode 0 for the back button, mode 1 for list items. Item states come from
 * the activity-scoped MelroTiaViewModel, whose statuses ExamObserver follows for the view's
 * lifetime. An item click reaches the host only when that item's status is 1. The host is held as
 * listener from onAttach until onDetach.
 */
package melrotia.list;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.play.core.splitinstall.SplitInstallManagerFactory;

import callback.ActivityCallback;
import app.exam.ExamObserver;
import app.melrotia.MelroTiaAdapter;
import app.melrotia.MelroTiaViewModel;

import obdalor.jlptn3listening.R;

/**
 * Display list of all mondai shu
 */
public class AllMelroTiaFragment extends Fragment {

	/**
	 * Passing 0 makes MelroTiaClickListener handle the back button.
	 */
	public static final int DEFAULT_MODE = 0;

	public ActivityCallback listener;

	/**
	 * Handed to the adapter for list items; mode 1 selects the item branch of onClick.
	 */
	public final MelroTiaClickListener clickListener =
			new MelroTiaClickListener(this, 1);

	/**
	 * Assigned in onAttach, which runs before onCreateView observes statuses and before any click
	 * reads it.
	 */
	public MelroTiaViewModel viewModel;

	public MelroTiaAdapter adapter;

	@Override
	public final void onAttach(@NonNull Context context) {
		super.onAttach(context);

		if (context instanceof ActivityCallback callback) {
			listener = callback;
		}

		// Scoped to the activity, so this fragment shares one MelroTiaViewModel with other users
		// of that activity.
		viewModel = new ViewModelProvider(requireActivity()).get(MelroTiaViewModel.class);

		SplitInstallManagerFactory.create(requireActivity());
	}

	@Override
	public final View onCreateView(
			LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState
	) {
		View view = inflater.inflate(R.layout.fragment_all_mondai_shu, container, false);

		View backBtn = view.findViewById(R.id.btnBack);
		// A separate instance in mode 0, so a tap calls the host's goBack when a host is attached.
		backBtn.setOnClickListener(new MelroTiaClickListener(this, DEFAULT_MODE));

		//Recycler view
		RecyclerView recyclerView = view.findViewById(R.id.melroTiaRecycler);
		recyclerView.setLayoutManager(new LinearLayoutManager(container.getContext()));
		recyclerView.addItemDecoration(new DividerItemDecoration(
				recyclerView.getContext(),
				DividerItemDecoration.VERTICAL
		));

		adapter = new MelroTiaAdapter(
				clickListener,
				null,
				null
		);

		recyclerView.setAdapter(adapter);

		// The view is the lifecycle owner here, so updates follow this view's lifecycle.
		viewModel.statuses.observe(getViewLifecycleOwner(), new ExamObserver(this, 1));

		return view;
	}

	@Override
	public final void onDetach() {
		super.onDetach();
		// Cleared so that click handlers firing after detach find null and do nothing.
		listener = null;
	}
}
