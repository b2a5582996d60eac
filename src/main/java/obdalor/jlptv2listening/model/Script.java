package obdalor.jlptv2listening.model;

/**
 * One script line: its place in the script, the Japanese sentence and its explanation.
 */
public final class Script {
	private int order;
	private String sentence;
	private String explain;

	public int getOrder() {
		return order;
	}

	public String getSentence() {
		return sentence;
	}

	public String getExplain() {
		return explain;
	}
}
