/*
 * Supplies the rows of the exam review list, each one an answered slot of a question set shown in
 * an ExamAnswerView with the stored choice marked. filterItems builds a fresh list from the saved
 * ExamResult and one of four ReviewFilter objects. The owner copies that list into items and
 * notifies the adapter, while getItemCount and onBindViewHolder read only items. Every view holder
 * gets the same AnswerListener, so clicks on any row go back to it.
 */
package exam.review;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import obdalor.jlptn3listening.R;
import obdalor.jlptv2listening.MondaiRepository;
import obdalor.jlptv2listening.model.Answer;
import obdalor.jlptv2listening.model.Mondai;
import obdalor.jlptv2listening.model.MelroTia;
import obdalor.jlptv2listening.screen.exam.view.ExamAnswerView;

import app.answerkey.AnswerKey;
import data.MondaiPosition;
import app.listener.AnswerListener;
import app.result.ExamResult;
import storage.ExamStateLoader;

public final class ReviewAdapter extends RecyclerView.Adapter {

	/**
	 * The rows currently shown; filterItems never writes to this list, the caller replaces its
	 * contents.
	 */
	public ArrayList<ReviewItem> items = new ArrayList<>();

	/**
	 * The int given here is read back as type.kind in filterItems, which maps each value to a filter.
	 */
	public ReviewFilter filterAll =
			new ReviewFilter(3);

	public ReviewFilter filterCorrect =
			new ReviewFilter(4);

	public ReviewFilter filterIncorrect =
			new ReviewFilter(5);

	public ReviewFilter filterSkipped =
			new ReviewFilter(6);

	public int melroTiaIndex;

	public AnswerListener listener;

	public ReviewAdapter(
			int melroTiaIndex,
			AnswerListener listener
	) {
		super();

		this.melroTiaIndex = melroTiaIndex;
		this.listener = listener;
	}

	/**
	 * Reloads the stored result on every call instead of caching it. It returns an empty list when
	 * there is no result or no answer map. A slot with no stored value never appears, even under
	 * filterAll.
	 */
	public final ArrayList<ReviewItem> filterItems(
			ReviewFilter type
	) {
		ArrayList<ReviewItem> items = new ArrayList<>();

		MondaiRepository repository = MondaiRepository.INSTANCE;

		ExamStateLoader examStateLoader = new ExamStateLoader(repository.getNumberedName(melroTiaIndex));

		ExamResult result = examStateLoader.load();

		examStateLoader.close();

		if (result == null) {
			return items;
		}

		HashMap<AnswerKey, Integer> answerData = result.answers;

		if (answerData == null) {
			return items;
		}

		MelroTia melroTiaContent = repository.getMelroTia(melroTiaIndex);

		for (int i = 0; i < melroTiaContent.getMondais().size(); i++) {
			Mondai mondai = melroTiaContent.getMondais().get(i);
			for (int j = 0; j < mondai.getAnswer().size(); j++) {
				AnswerKey mondaiKey =
						new AnswerKey(new MondaiPosition(melroTiaIndex, i),
								j);
				Integer res = answerData.get(mondaiKey);
				if (res != null) {
					Answer answer = mondai.getAnswer().get(j);
					int value = res;
					int correctAns = answer.getAnswer();

					// filter kind: 3 = all, 4 = correct, 5 = incorrect, otherwise skipped (answer 0)
					boolean matches;
					// For example, with a correct answer of 2, a stored 3 matches only filterAll
					// and filterIncorrect. A stored 0 matches filterAll and filterSkipped but not
					// filterIncorrect.
					switch (type.kind) {
						case 3:
							matches = true;
							break;
						case 4:
							matches = value == correctAns;
							break;
						case 5:
							matches = value != correctAns && value != 0;
							break;
						default:
							matches = value == 0;
							break;
					}

					if (matches) {

						//set item
						ReviewItem item = new ReviewItem();
						item.mondai = mondai;
						item.key = mondaiKey;
						// Keeps the stored value, including 0, so the bound view can mark the
						// choice.
						item.selectedAnswer = res;

						items.add(item);
					}
					//item not matching the filter is not included
				}
			}
		}

		return items;
	}

	@Override
	public final int getItemCount() {
		return items.size();
	}

	@Override
	public final int getItemViewType(int viewType) {
		// Only one view type exists, so onCreateViewHolder ignores viewType.
		return 1;
	}

	@Override
	public final void onBindViewHolder(
			@NonNull RecyclerView.ViewHolder holder,
			int position
	) {
		// The cast holds because onCreateViewHolder only ever creates ReviewViewHolder.
		ReviewViewHolder reviewHolder = (ReviewViewHolder) holder;
		ReviewItem item = items.get(position);
		reviewHolder.answerView.bindQuestion(
				item.mondai,
				item.key,
				1
		);

		reviewHolder.answerView.setSelectedAnswer(item.selectedAnswer);
	}

	@NonNull
	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(
			@NonNull
			ViewGroup parent,
			int viewType
	) {
		View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.layout_exam_answer_view, parent, false);

		// The cast requires layout_exam_answer_view to have an ExamAnswerView as its root;
		// otherwise it throws ClassCastException.
		ExamAnswerView answerView = (ExamAnswerView) view;
		answerView.setListener(listener);

		return new ReviewViewHolder(answerView);
	}

	public static final class ReviewViewHolder extends RecyclerView.ViewHolder {

		public ExamAnswerView answerView;

		public ReviewViewHolder(@NonNull ExamAnswerView itemView) {
			super(itemView);

			answerView = itemView;
		}
	}
}
