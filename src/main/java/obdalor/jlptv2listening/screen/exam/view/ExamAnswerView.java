/*
 * Shows one exam question's answer choices as up to four radio buttons, with a title, an optional
 * image and a link button. bindQuestion fills the view from a Mondai and an AnswerKey and records
 * the correct choice; setSelectedAnswer then restores a choice. In review mode (displayMode 1) the
 * buttons are locked, the correct one is tinted right and a wrong choice is tinted wrong. Every
 * check change, including those made by setSelectedAnswer, is reported through the AnswerListener
 * as 1–4, or as 0 when nothing is checked.
 */
package obdalor.jlptv2listening.screen.exam.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.radiobutton.MaterialRadioButton;
import com.squareup.picasso.Picasso;

import app.answerkey.AnswerKey;

import app.listener.AnswerListener;

import java.io.File;

import obdalor.jlptn3listening.R;
import obdalor.jlptv2listening.model.Answer;
import obdalor.jlptv2listening.model.Mondai;

public class ExamAnswerView extends ConstraintLayout implements RadioGroup.OnCheckedChangeListener {
    public static final String[] circledNumbers = {"➊", "➋", "➌", "➍", "➍", "➍", "➍", "➍", "➍", "➍", "➍", "➍", "➍", "➍"};

    /**
     * Radio ids in choice order: position i holds choice i+1, which getSelectedAnswer and
     * setSelectedAnswer both rely on.
     */
    public static final int[] answerIds = new int[]{R.id.answer1, R.id.answer2, R.id.answer3, R.id.answer4};
    public RadioGroup answerGroup;
    public MaterialRadioButton[] answerButtons = new MaterialRadioButton[4];
    public TextView actionText;
    public AppCompatImageView answerImage;

    public AnswerKey question;

    public AnswerListener answerListener;

    // view mode props
    public int displayMode;
    public View linkToButton;
    public int rightColor;
    public int wrongColor;
    public int defaultColor;
    /**
     * 1-based correct choice of the bound answer; it is -1 until bindQuestion runs, so it matches
     * no selection before binding.
     */
    public int correctAnswer;

    public ExamAnswerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        displayMode = 0;
        correctAnswer = -1;
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();

        for (int i = 0; i < 4; i++) {
            answerButtons[i] = findViewById(answerIds[i]);
        }

        actionText = findViewById(R.id.actionText);
        answerImage = findViewById(R.id.answerImage);
        answerGroup = findViewById(R.id.answerButtonGroup);
        linkToButton = findViewById(R.id.btnLinkTo);

        answerGroup.setOnCheckedChangeListener(this);

        rightColor = getContext().getResources().getColor(R.color.examRightSelection);
        wrongColor = getContext().getResources().getColor(R.color.examWrongSelection);
        // Alpha 0, so the default background is fully transparent and clears any earlier tint when
        // the view is bound again.
        defaultColor = 0x00FFFFFF;
    }

    @SuppressLint("SetTextI18n")
    public final void bindQuestion(Mondai mondai, AnswerKey question, int displayMode) {
        this.displayMode = displayMode;

        // Any mode other than 0 shows the link button; its click hands the view and this question
        // to answerListener, which must be set by then.
        if (this.displayMode != 0) {
            linkToButton.setVisibility(VISIBLE);
            linkToButton.setOnClickListener(v -> {
                answerListener.onAnswerClick(v, question);
            });
        } else {
            linkToButton.setVisibility(GONE);
        }

        // question.answerIndex picks one Answer from the mondai's list; its answerNum should be at
        // most 4, the number of buttons.
        Answer answer = mondai.getAnswer().get(question.answerIndex);
        correctAnswer = answer.getAnswer();
        Context context = getContext();

        this.question = question;

        String answerText;

        // A missing or short text list leaves just the number: three choices with two texts show ➌
        // alone on the third button.
        for (int i = 0; i < answer.getAnswerNum(); i++) {
            if (answer.getAnswerTexts() == null || answer.getAnswerTexts().size() <= i) {
                answerText = "";
            }

            else {
                answerText = answer.getAnswerTexts().get(i);
            }

            answerButtons[i].setText(circledNumbers[i] + answerText);
            answerButtons[i].setVisibility(VISIBLE);
            answerButtons[i].setClickable(displayMode != 1);
            answerButtons[i].setBackgroundColor(defaultColor);
        }

        // Buttons past answerNum are hidden, so a three-choice answer hides only the fourth.
        for (int i = answer.getAnswerNum(); i < 4; i++) {
            answerButtons[i].setVisibility(GONE);
        }

        // With several answers the title adds a 1-based index, so answerIndex 1 of 3 is shown as
        // question 2.
        if (mondai.getAnswer().size() > 1) {
            actionText.setText(
                actionText.getContext()
                    .getString(
                        R.string.label_mondai_name_and_question_index,
                        mondai.getName(),
                        question.answerIndex+1
                    )
            );
        }

        else {
            actionText.setText(
                actionText.getContext()
                    .getString(
                        R.string.label_mondai_name_no_question_index,
                        mondai.getName()
                    )
            );
        }

        // Clears the previous image first, so a rebound view shows no stale picture while Picasso
        // loads the file from the app's files directory.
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

        // getAnswer() is 1-based, so a correct answer of 2 tints button index 1.
        if (displayMode == 1) {
            answerButtons[mondai.getAnswer().get(question.answerIndex).getAnswer()-1].setBackgroundColor(
                rightColor
            );
        }
    }

    /**
     * Maps the checked radio id to 1–4. With nothing checked the id matches no case and 0 is
     * returned.
     */
    private int getSelectedAnswer() {
        int id = answerGroup.getCheckedRadioButtonId();
        int answerId = 0;
        switch(id) {
            case R.id.answer1:
                answerId = 1;
                break;
            case R.id.answer2:
                answerId = 2;
                break;
            case R.id.answer3:
                answerId = 3;
                break;
            case R.id.answer4:
                answerId = 4;
                break;
        }

        return answerId;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        if (answerListener != null) {
            answerListener.onAnswerSelected(question, getSelectedAnswer());
        }
    }

    /**
     * Values outside 1–4, such as 0, clear the check. In mode 1 with correctAnswer 2,
     * setSelectedAnswer(3) checks button 3 and tints it wrong, while button 2 keeps its right tint
     * from bindQuestion. Call bindQuestion first so that correctAnswer is set.
     */
    public void setSelectedAnswer(int answerId) {
        if (answerId < 1 || answerId > 4) {
            answerGroup.clearCheck();
        }

        else {
            int id = answerIds[answerId-1];
            answerGroup.check(id);

            if (displayMode == 1 && correctAnswer != getSelectedAnswer()) {
                answerButtons[answerId-1].setBackgroundColor(wrongColor);
            }
        }
    }

    public void setListener(AnswerListener listener){
        this.answerListener = listener;
    }
}
