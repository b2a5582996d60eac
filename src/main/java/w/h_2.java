package w;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import app.core.Pair2;

import function.Function2;

import runtime.Intrinsics;
import runtime.Lambda;

import range.IntProgression;
import range.IntRange;

// Finds the first of the strings at or after the start index; yields its index and length.
public final class h_2 extends Lambda implements Function2 {
	public final List<String> c;
	public final boolean d;

	public h_2(List<String> list, boolean ignoreCase) {
		super(2);
		this.c = list;
		this.d = ignoreCase;
	}

	@Override
	public final Object invoke(Object o, Object o1) {
		Pair2<Integer, String> pair;
		CharSequence charSequence2 = (CharSequence) o;
		int startIndex2 = ((Number) o1).intValue();
		Intrinsics.checkNotNullParameter(charSequence2, "$this$$receiver");
		// Case-sensitive search for a single string goes through j_2.c0 instead of the candidate
		// loop.
		if (!this.d && this.c.size() == 1) {
			int count = this.c.size();
			if (count == 0) {
				throw new NoSuchElementException("List is empty.");
			} else if (count == 1) {
				String singleValue = this.c.get(0);
				int c0 = j_2.c0(charSequence2, singleValue, startIndex2, false, 4);
				int union = c0;
				// Only a non-negative index from j_2.c0 is treated as a match.
				if (c0 >= 0) {
					pair = new Pair2<>(Integer.valueOf(union), singleValue);
				} else {
					pair = null;
				}
			} else {
				throw new IllegalArgumentException("List has more than one element.");
			}
		} else {
			// A negative start index is clamped to zero.
			int start = startIndex2 < 0 ? 0 : startIndex2;
			// The range ends at length, not length - 1, so a match is also tried at the end
			// position, where an empty candidate still matches.
			IntProgression intRange = new IntRange(start, charSequence2.length());
			// String receivers compare with String.regionMatches; other sequences use j_2.e0.
			if (charSequence2 instanceof String) {
				int i = intRange.last;
				int i2 = intRange.step;
				// The loop runs only when start lies on the correct side of i for the sign of i2;
				// otherwise there is no match.
				if (i2 > 0 && start <= i || i2 < 0 && i <= start) {
					while (true) {
						Iterable $this$firstOrNull$iv = this.c;
						Object obj = null;
						Iterator<Object> iterator = $this$firstOrNull$iv.iterator();
						while (true) {
							if (!iterator.hasNext()) {
								break;
							}
							Object element$iv = iterator.next();
							String it = (String) element$iv;
							// Candidates are tried in list order at each position, so the first
							// listed match wins, not the longest.
							if (g_2.X(it, 0, this.d, (String) charSequence2, start, it.length())) {
								obj = element$iv;
								break;
							}
						}
						String matchingString = (String) obj;
						if (matchingString != null) {
							pair = new Pair2<>(Integer.valueOf(start), matchingString);
							break;
						} else if (start == i) {
							pair = null;
							break;
						} else {
							start += i2;
						}
					}
				} else {
					pair = null;
				}
			} else {
				int i3 = intRange.last;
				int i4 = intRange.step;
				if (i4 > 0 && start <= i3 || i4 < 0 && i3 <= start) {
					while (true) {
						Iterable $this$firstOrNull$iv2 = this.c;
						Object obj2 = null;
						Iterator<Object> iterator2 = $this$firstOrNull$iv2.iterator();
						while (true) {
							if (!iterator2.hasNext()) {
								break;
							}
							Object element$iv2 = iterator2.next();
							String str = (String) element$iv2;
							if (j_2.e0(str, charSequence2, start, str.length(), this.d)) {
								obj2 = element$iv2;
								break;
							}
						}
						String matchingString2 = (String) obj2;
						if (matchingString2 != null) {
							pair = new Pair2<>(Integer.valueOf(start), matchingString2);
							break;
						} else if (start == i3) {
							pair = null;
							break;
						} else {
							start += i4;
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
		return new Pair2<>(pair.first, Integer.valueOf(((String) pair.second).length()));
	}
}
