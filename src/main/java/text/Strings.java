/*
 * Kotlin-style string helpers. isBlank scans characters for non-whitespace. regionMatches
 * delegates to java.lang.String.regionMatches, choosing the case-sensitive overload unless
 * ignoreCase is set. Both pass their arguments to Intrinsics.checkNotNullParameter first.
 */
package text;

import java.util.Collection;
import java.util.Iterator;

import runtime.Intrinsics;

import range.IntIterator;
import range.IntRange;

public class Strings extends f_2 {
    // True when the sequence is empty or holds only whitespace.
    public static final boolean isBlank(CharSequence charSequence) {
        Intrinsics.checkNotNullParameter(charSequence, "<this>");
        if (charSequence.length() != 0) {
            Iterable<Integer> intRange = new IntRange(0, charSequence.length() - 1);
            // With length at least 1, the range 0..length-1 is never empty. Example: "  a" fails
            // at index 2 and returns false, while " \t" returns true.
            if (!(intRange instanceof Collection) || !((Collection) intRange).isEmpty()) {
                Iterator<Integer> it = intRange.iterator();
                while (it.hasNext()) {
                    // The first character failing Chars.isWhitespace ends the scan with false.
                    if (!Chars.isWhitespace(charSequence.charAt(((IntIterator) it).nextInt()))) {
                        return false;
                    }
                }
            }
            return true;
        }
        // An empty sequence counts as blank.
        return true;
    }

    public static final boolean regionMatches(String receiver, int thisOffset, boolean ignoreCase, String other, int otherOffset, int length) {
        Intrinsics.checkNotNullParameter(receiver, "<this>");
        Intrinsics.checkNotNullParameter(other, "other");
        // String.regionMatches returns false instead of throwing when an offset is negative or a
        // region runs past the end of either string.
        return !ignoreCase ? receiver.regionMatches(thisOffset, other, otherOffset, length) : receiver.regionMatches(ignoreCase, thisOffset, other, otherOffset, length);
    }
}
