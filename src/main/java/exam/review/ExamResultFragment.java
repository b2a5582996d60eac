/*
 * Shows the saved outcome of one question set: its title, counts of correct, incorrect and skipped
 * answers, and a list of answered slots that a toggle group filters. The set index is read from
 * the arguments under "mondai_shu" in onCreate. onCreateView binds the views, and onViewCreated
 * builds the ReviewAdapter and registers ReviewToggleListener. onResume then reloads the stored
 * ExamResult and recounts the statistics each time the fragment becomes visible. Clicks on a
 * listed answer are passed to the host activity through ActivityCallback.
 */
package exam.review;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButtonToggleGroup;

import obdalor.jlptn3listening.R;
import obdalor.jlptv2listening.MondaiRepository;
import obdalor.jlptv2listening.model.Answer;
import obdalor.jlptv2listening.model.Mondai;
import obdalor.jlptv2listening.model.MelroTia;

import app.answerkey.AnswerKey;
import data.MondaiPosition;
import callback.ActivityCallback;
import app.listener.AnswerListener;
import app.result.ExamResult;
import storage.ExamStateLoader;

public class ExamResultFragment extends Fragment implements AnswerListener {

	/**
	 * melroTiaIndex keeps this value when no arguments are given, so set 0 is then loaded.
	 */
	public static final int UNSET = 0;

	public RecyclerView recyclerView;

	public MaterialButtonToggleGroup toggleGroup;

	public TextView titleText;

	public TextView correctText;

	public TextView incorrectText;

	public TextView skippedText;

	public int melroTiaIndex = UNSET;

	public ReviewAdapter adapter;

	/**
	 * Set in onAttach only when the host implements ActivityCallback; otherwise it stays null,
	 * which onAnswerClick checks before use.
	 */
	public ActivityCallback listener;

	@Override
	public final void onAttach(@NonNull Context context) {
		super.onAttach(context);

		//callback ref
		if (context instanceof ActivityCallback callback) {
			listener = callback;
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getArguments() != null) {
			// Bundle.getInt returns 0 for a missing key, the same value as UNSET.
			melroTiaIndex = getArguments().getInt("mondai_shu");
		}
	}

	@Nullable
	@Override
	public final View onCreateView(
			LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState
	) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.fragment_finish_exam, container, false);

		recyclerView = view.findViewById(R.id.recyclerMondai);
		toggleGroup = view.findViewById(R.id.groupShowingOpt);
		titleText = view.findViewById(R.id.txtTitle);
		correctText = view.findViewById(R.id.txtCorrect);
		incorrectText = view.findViewById(R.id.txtIncorrect);
		skippedText = view.findViewById(R.id.txtSkipped);

		return view;
	}

	@Override
	public final void onResume() {
		super.onResume();

		MondaiRepository repository = MondaiRepository.INSTANCE;
		MelroTia melroTia = repository.getMelroTia(melroTiaIndex);
		titleText.setText(melroTia.getName());

		// The loader is closed right after loading, so the counting below works only on the
		// returned ExamResult.
		ExamStateLoader examStateLoader = new ExamStateLoader(repository.getNumberedName(melroTiaIndex));

		ExamResult result = examStateLoader.load();

		examStateLoader.close();

		// With no stored result, the three statistics texts keep whatever they already show.
		if (result != null) {
			int correctCount = 0;
			// sizeCount counts every answer slot in the set, answered or not, and is the total
			// shown in all three texts.
			int sizeCount = 0;
			int incorrectCount = 0;
			int skippedCount = 0;

			for (int i = 0; i < melroTia.getMondais().size(); i++) {
				Mondai mondai = melroTia.getMondais().get(i);
				for (int j = 0; j < mondai.getAnswer().size(); j++) {
					Answer answer = mondai.getAnswer().get(j);
					int correctAns = answer.getAnswer();

					sizeCount++;

					// Built in the same shape as in ReviewAdapter.filterItems: set index, question
					// index i, answer slot j.
					AnswerKey mondaiKey =
							new AnswerKey(new MondaiPosition(melroTiaIndex, i),
									j);

					Integer res = result.answers.get(mondaiKey);

					// A stored 0 counts as skipped, and any other value is compared with the
					// correct answer. With a correct answer of 2, a stored 2 is correct and a
					// stored 3 is incorrect. A missing key adds only to sizeCount, so the three
					// counts can sum to less than it.
					if (res != null) {
						if (res == 0) {
							skippedCount++;
						} else {
							if (res == correctAns) {
								correctCount++;
							} else {
								incorrectCount++;
							}
						}
						//do nothing with null
					}
				}
			}

			// Each string resource takes the count and then the total as its format arguments.
			correctText.setText(
					correctText.getContext().getString(
							R.string.finish_exam_statistics_text_correct,
							correctCount,
							sizeCount
					)
			);
			incorrectText.setText(
					incorrectText.getContext().getString(
							R.string.finish_exam_statistics_text_incorrect,
							incorrectCount,
							sizeCount
					)
			);
			skippedText.setText(
					skippedText.getContext().getString(
							R.string.finish_exam_statistics_text_skipped,
							skippedCount,
							sizeCount
					)
			);
		}

	}

	@Override
	public final void onViewCreated(
			@NonNull View view,
			@Nullable Bundle savedInstanceState
	) {
		super.onViewCreated(view, savedInstanceState);

		// Created here, after onCreate has read melroTiaIndex, so the adapter gets the right set.
		adapter = new ReviewAdapter(melroTiaIndex, this);
		// The adapter starts with an empty items list, so rows appear only once applyFilter fills
		// it.
		recyclerView.setAdapter(adapter);
		recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));

		toggleGroup.addOnButtonCheckedListener(new ReviewToggleListener(this));
		// Adding the listener does not report a button that is already checked, so that filter is
		// applied here, on a fresh start and after recreation alike. -1 means no button is checked.
		if (toggleGroup.getCheckedButtonId() != -1) {
			applyFilter(toggleGroup.getCheckedButtonId(), true);
		}
	}

	/**
	 * Replaces the adapter's rows with filterItems for the checked option and redraws the whole
	 * list. Uncheck events return early, so only the newly checked button decides the filter. An
	 * id outside the four options leaves the list unchanged. It reads adapter, so it can only run
	 * after onViewCreated.
	 */
	public final void applyFilter(int checkedId, boolean isChecked) {
		if (!isChecked) {
			return;
		}

		switch (checkedId) {
			case R.id.optShowAll -> {
				adapter.items.clear();
				adapter.items.addAll(adapter.filterItems(adapter.filterAll));
				adapter.notifyDataSetChanged();
			}
			case R.id.optShowCorrect -> {
				adapter.items.clear();
				adapter.items.addAll(adapter.filterItems(adapter.filterCorrect));
				adapter.notifyDataSetChanged();
			}
			case R.id.optShowIncorrect -> {
				adapter.items.clear();
				adapter.items.addAll(adapter.filterItems(adapter.filterIncorrect));
				adapter.notifyDataSetChanged();
			}
			case R.id.optShowSkipped -> {
				adapter.items.clear();
				adapter.items.addAll(adapter.filterItems(adapter.filterSkipped));
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Left empty: the review list reacts only to clicks, through onAnswerClick.
	 */
	@Override
	public final void onAnswerSelected(AnswerKey mondaiKey, int ans) {
	}

	@Override
	public final void onAnswerClick(
			View v,
			AnswerKey mondaiKey
	) {
		// Asks the host to show the result for the clicked question's position; nothing happens if
		// the host is not an ActivityCallback.
		if (listener != null) {
			listener.showMondaiResult(mondaiKey.position);
		}
	}
}
