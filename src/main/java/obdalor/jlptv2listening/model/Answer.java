package obdalor.jlptv2listening.model;

import java.util.List;

/**
 * One answer slot: answerNum choices (at most 4), their texts, the correct choice (1-based) and an
 * optional image file name in the files dir.
 */
public final class Answer {
	private int answer;
	private int answerNum;
	private List<String> answerTexts;
	private String image;

	public int getAnswer() {
		return answer;
	}

	public int getAnswerNum() {
		return answerNum;
	}

	public List<String> getAnswerTexts() {
		return answerTexts;
	}

	public String getImage() {
		return image;
	}
}
