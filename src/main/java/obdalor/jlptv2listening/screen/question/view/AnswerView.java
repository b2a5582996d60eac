/*
 * Shows the answer choices for one practice question as text rows with tappable marks, a title, an
 * optional image and a button that replays the mondai's audio. bindAnswer fills the rows and
 * restores the user's saved choice from an AttemptStore. Tapping a mark toggles a single choice,
 * redraws the marks as right or wrong against the correct answer, and saves or deletes the choice
 * in the same store. Text selections from the child JLPTTextViews are passed on to the
 * TextSelectionListener while one is set.
 */
package obdalor.jlptv2listening.screen.question.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.snappydb.DB;
import com.snappydb.SnappydbException;
import com.squareup.picasso.Picasso;

import app.answerkey.AnswerKey;

import java.io.File;

import obdalor.jlptn3listening.R;
import obdalor.jlptv2listening.MondaiRepository;
import obdalor.jlptv2listening.model.Answer;
import obdalor.jlptv2listening.model.Mondai;

import explain.TextSelectionListener;

import app.summary.AttemptStore;

public class AnswerView extends ConstraintLayout implements View.OnClickListener, TextSelectionListener {
    public TextSelectionListener listener;

    public static final String[] circledNumbers = {"➊", "➋", "➌", "➍", "➍", "➍", "➍", "➍", "➍", "➍", "➍", "➍", "➍", "➍"};

    public static final int[] answerIds = new int[]{
        R.id.answer1, R.id.answer2, R.id.answer3, R.id.answer4
    };

    public static final int[] markIds = new int[]{
        R.id.answer1Mark, R.id.answer2Mark, R.id.answer3Mark, R.id.answer4Mark
    };

    /**
     * Rows are indexed 0–3, and row i shows choice i+1. The mark at the same index is tagged with
     * i so that onClick can find it.
     */
    public final JLPTTextView[] answerTextViews = new JLPTTextView[4];
    public final ImageView[] markViews = new ImageView[4];
    public TextView actionText;
    public AppCompatImageView answerImage;

    public AnswerKey question;
    public Answer answer;
    /**
     * At most one entry is true: the current choice, indexed 0–3.
     */
    public final boolean[] selected = new boolean[4];

    public AnswerView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * Drops the selection listener so nothing is forwarded after the view leaves the window. It
     * must be set again if the view is reattached.
     */
    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.listener = null;
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();

        for (int i = 0; i < 4; i++) {
            answerTextViews[i] = findViewById(answerIds[i]);
            // Each row reports lookups and translations to this view, which forwards them.
            answerTextViews[i].setListener(this);
            markViews[i] = findViewById(markIds[i]);
            markViews[i].setTag(i);
            markViews[i].setOnClickListener(this);
        }

        actionText = findViewById(R.id.actionText);
        answerImage = findViewById(R.id.answerImage);

        View v;
        v = findViewById(R.id.waveAnswer);
        // Reloads the sound of the mondai that the bound question points to through the shared
        // SoundManager, then starts it.
        v.setOnClickListener(v1 -> {
            Mondai mondai = getMondai();
            String resPath = mondai.getSound();
            SoundManager.INSTANCE.reloadAudio(resPath);
            SoundManager.INSTANCE.startAudio();
        });
    }

    @SuppressLint("SetTextI18n")
    public final void bindAnswer(Answer answer, AnswerKey question) {
        Context context = getContext();

        this.answer = answer;
        this.question = question;

        String answerText;

        // Each shown row starts unselected; a missing or short text list leaves just the number,
        // such as ➌ alone.
        for (int i = 0; i < answer.getAnswerNum(); i++) {
            selected[i] = false;

            if (answer.getAnswerTexts() == null || answer.getAnswerTexts().size() <= i) {
                answerText = "";
            }
            else {
                answerText = answer.getAnswerTexts().get(i);
            }

            answerTextViews[i].setText(circledNumbers[i] + answerText);
            markViews[i].setVisibility(VISIBLE);
            answerTextViews[i].setVisibility(VISIBLE);
        }

        for (int i = answer.getAnswerNum(); i < 4; i++) {
            markViews[i].setVisibility(GONE);
            answerTextViews[i].setVisibility(GONE);
        }


        // The title shows a 1-based question number, so answerIndex 0 is shown as 1.
        actionText.setText(
            actionText.getContext()
                .getString(R.string.label_please_select_one_answer, question.answerIndex+1)
        );

        // Clears the old image before loading, so a rebound view shows no stale picture; the image
        // name is read relative to the app's files directory.
        answerImage.setImageResource(0);

        if (TextUtils.isEmpty(answer.getImage())) {
            answerImage.setVisibility(GONE);
        }
        else {
            answerImage.setVisibility(VISIBLE);
            Picasso.get()
                .load(new File(context.getFilesDir(), answer.getImage()))
                .into(answerImage);
        }

        // Saved choices are 1–4 under a key built from the question index and mondai name. With no
        // key, or if reading throws, userAnswer stays 0 and nothing is restored; a stored 3
        // selects index 2.
        try (AttemptStore store = new AttemptStore(question.position.shuIndex)) {
            String mondaiName = getMondai().getName();
            int index = question.answerIndex;
            int userAnswer = 0;
            try {
                DB db = store.getDb();
                String key = store.buildKey(index, mondaiName);
                if (db.exists(key)) {
                    userAnswer = store.getDb().getInt(key);
                }
            } catch (SnappydbException ignored) { }

            if (userAnswer != 0) {
                selected[userAnswer - 1] = true;
            }
        }

        updateMarks();
    }

    /**
     * Finds the Mondai in the repository by the question's set and mondai positions, so it needs a
     * bound question.
     */
    private Mondai getMondai() {
        return MondaiRepository.INSTANCE.getMelroTia(question.position.shuIndex)
                .getMondais().get(question.position.mondaiIndex);
    }

    /**
     * Does nothing before bindAnswer. With a correct answer of 3, a selected index 2 gets the
     * correct icon, a selected index 1 the wrong icon, and every unselected row the empty icon.
     */
    public final void updateMarks() {
        if (answer == null) return;

        for (int i = 0; i < 4; i++) {
            if (selected[i]) {
                markViews[i].setImageResource(
                    i == answer.getAnswer() - 1
                    ? R.drawable.ic_correct_answer
                    : R.drawable.ic_wrong_answer
                );
            }
            else {
                markViews[i].setImageResource(R.drawable.ic_unselected_answer);
            }
        }
    }

    @Override
    public final void onClick(View v) {
        // Ignores tags other than an Integer in 0–3. Tapping the chosen mark clears it, and
        // tapping another moves the choice there, because all entries are reset before the new
        // state is set.
        Object tag = v.getTag();
        if (!(tag instanceof Integer)) return;

        int index = (int) tag;
        if (index < 0 || index >= 4) return;

        boolean newState = !selected[index];
        for (int i = 0; i < 4; i++) {
            selected[i] = false;
        }
        selected[index] = newState;

        // Marks are redrawn before storage is touched, so the screen updates even if saving throws
        // and the exception is dropped.
        updateMarks();

        try (AttemptStore store = new AttemptStore(question.position.shuIndex)) {
            // A choice is saved as index+1, so tapping index 1 stores 2. Clearing deletes the key
            // only if it exists.
            if (selected[index]) {
                String mondaiName = getMondai().getName();
                int qIndex = question.answerIndex;
                store.getDb().putInt(store.buildKey(qIndex, mondaiName), index + 1); // lưu 1–4
            } else {
                String mondaiName = getMondai().getName();
                int qIndex = question.answerIndex;
                String key = store.buildKey(qIndex, mondaiName);
                if (store.getDb().exists(key)) {
                    store.getDb().del(key);
                }
            }
        } catch (SnappydbException ignored) { }
    }

    /**
     * Forwards the selections coming from the child JLPTTextViews.
     */
    @Override
    public final void onLookup(String word) {
        if (listener != null) {
            listener.onLookup(word);
        }
    }

    @Override
    public final void onTranslate(String word) {
        if (listener != null) {
            listener.onTranslate(word);
        }
    }

    public void setListener(TextSelectionListener listener){
        this.listener = listener;
    }
}
