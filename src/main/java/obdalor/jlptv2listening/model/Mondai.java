package obdalor.jlptv2listening.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One question: its audio (sound name and length in milliseconds), answer slots and script lines.
 */
public final class Mondai {
	private String name;
	private String sound;
	private long length;
	private List<Answer> answer = new ArrayList<>();
	private List<Script> scripts = new ArrayList<>();

	public String getName() {
		return name;
	}

	/** The sound name; the downloaded file is named Analytics.md5Hex of it. */
	public String getSound() {
		return sound;
	}

	public long getLength() {
		return length;
	}

	public List<Answer> getAnswer() {
		return answer;
	}

	public List<Script> getScripts() {
		return scripts;
	}
}
