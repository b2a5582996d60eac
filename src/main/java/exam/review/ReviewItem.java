/*
 * One review row: the question, its answer key and the stored choice.
 */
package exam.review;

import obdalor.jlptv2listening.model.Mondai;

import app.answerkey.AnswerKey;

public final class ReviewItem {

	public Mondai mondai;

	public AnswerKey key;

	public Integer selectedAnswer;
}
