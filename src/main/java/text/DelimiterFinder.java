package text;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import app.core.Pair;

import function.Function2;

import runtime.Intrinsics;
import runtime.Lambda;

import range.IntProgression;
import range.IntRange;

// Finds the first of the strings at or after the start index; yields its index and length.
public final class DelimiterFinder extends Lambda implements Function2 {
	public final List<String> strings;
	public final boolean ignoreCase;

	public DelimiterFinder(List<String> strings, boolean ignoreCase) {
		super(2);
		this.strings = strings;
		this.ignoreCase = ignoreCase;
	}

	@Override
	public final Object invoke(Object o, Object o1) {
		Pair<Integer, String> pair;
		CharSequence input = (CharSequence) o;
		int startIndex = ((Number) o1).intValue();
		Intrinsics.checkNotNullParameter(input, "$this$$receiver");
		// Case-sensitive search for a single string goes through StringSearch.indexOf instead of the
		// candidate loop.
		if (!this.ignoreCase && this.strings.size() == 1) {
			int count = this.strings.size();
			if (count == 0) {
				throw new NoSuchElementException("List is empty.");
			} else if (count == 1) {
				String singleValue = this.strings.get(0);
				int index = StringSearch.indexOf(input, singleValue, startIndex, false, 4);
				// Only a non-negative index from StringSearch.indexOf is treated as a match.
				if (index >= 0) {
					pair = new Pair<>(index, singleValue);
				} else {
					pair = null;
				}
			} else {
				throw new IllegalArgumentException("List has more than one element.");
			}
		} else {
			// A negative start index is clamped to zero.
			int start = startIndex < 0 ? 0 : startIndex;
			// The range ends at length, not length - 1, so a match is also tried at the end
			// position, where an empty candidate still matches.
			IntProgression intRange = new IntRange(start, input.length());
			// String receivers compare with String.regionMatches; other sequences use
			// StringSearch.regionMatchesImpl.
			if (input instanceof String) {
				int last = intRange.last;
				int step = intRange.step;
				// The loop runs only when start lies on the correct side of last for the sign of
				// step; otherwise there is no match.
				if (step > 0 && start <= last || step < 0 && last <= start) {
					while (true) {
						String match = null;
						Iterator<String> iterator = this.strings.iterator();
						while (true) {
							if (!iterator.hasNext()) {
								break;
							}
							String it = iterator.next();
							// Candidates are tried in list order at each position, so the first
							// listed match wins, not the longest.
							if (Strings.regionMatches(it, 0, this.ignoreCase, (String) input, start, it.length())) {
								match = it;
								break;
							}
						}
						if (match != null) {
							pair = new Pair<>(start, match);
							break;
						} else if (start == last) {
							pair = null;
							break;
						} else {
							start += step;
						}
					}
				} else {
					pair = null;
				}
			} else {
				int last = intRange.last;
				int step = intRange.step;
				if (step > 0 && start <= last || step < 0 && last <= start) {
					while (true) {
						String match = null;
						Iterator<String> iterator = this.strings.iterator();
						while (true) {
							if (!iterator.hasNext()) {
								break;
							}
							String str = iterator.next();
							if (StringSearch.regionMatchesImpl(str, input, start, str.length(), this.ignoreCase)) {
								match = str;
								break;
							}
						}
						if (match != null) {
							pair = new Pair<>(start, match);
							break;
						} else if (start == last) {
							pair = null;
							break;
						} else {
							start += step;
						}
					}
				} else {
					pair = null;
				}
			}
		}
		if (pair == null) {
			return null;
		}
		// Returns the match index and the matched string's length: "bc" found at 1 gives (1, 2);
		// no match gives null.
		return new Pair<>(pair.first, pair.second.length());
	}
}
