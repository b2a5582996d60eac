package app.listener;

import android.view.View;

import app.answerkey.AnswerKey;

/**
 * Receives the choices made on answer views and taps on an answer's link.
 */
public interface AnswerListener {
    void onAnswerSelected(AnswerKey answerKey, int answerID);

    void onAnswerClick(View view, AnswerKey answerKey);
}
