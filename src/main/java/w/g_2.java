package w;

import h.IntIterator;

import java.util.Collection;
import java.util.Iterator;

import runtime.Intrinsics;

import range.IntRange;

public class g_2 extends f_2 {
    // True when the sequence is empty or holds only whitespace.
    public static final boolean W(CharSequence charSequence) {
        Intrinsics.checkNotNullParameter(charSequence, "<this>");
        if (charSequence.length() != 0) {
            // Covers every index inclusively; a length of 5 gives 0..4.
            Iterable<Integer> intRange = new IntRange(0, charSequence.length() - 1);
            if (!(intRange instanceof Collection) || !((Collection) intRange).isEmpty()) {
                Iterator<Integer> it = intRange.iterator();
                while (it.hasNext()) {
                    // The first character failing a0.h_2.u ends the scan with false.
                    if (!a0.h_2.u(charSequence.charAt(((IntIterator) it).nextInt()))) {
                        return false;
                    }
                }
            }
            return true;
        }
        // An empty sequence counts as blank.
        return true;
    }

    public static final boolean X(String $this$regionMatches, int thisOffset, boolean ignoreCase, String other, int otherOffset, int length) {
        Intrinsics.checkNotNullParameter($this$regionMatches, "<this>");
        Intrinsics.checkNotNullParameter(other, "other");
        // String.regionMatches returns false rather than throwing when an offset or length runs
        // outside either string.
        return !ignoreCase ? $this$regionMatches.regionMatches(thisOffset, other, otherOffset, length) : $this$regionMatches.regionMatches(ignoreCase, thisOffset, other, otherOffset, length);
    }
}
