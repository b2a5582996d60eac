package text;

/**
 * Search helpers over char sequences.
 */
public final class StringSearch {
    private StringSearch() {
    }

    /**
     * Index of other in cs at or after startIndex, or -1. Bits of defaults select the default of a
     * parameter instead of the value passed: 2 for startIndex (0), 4 for ignoreCase (false).
     */
    public static int indexOf(CharSequence cs, String other, int startIndex, boolean ignoreCase, int defaults) {
        if ((defaults & 2) != 0) {
            startIndex = 0;
        }
        if ((defaults & 4) != 0) {
            ignoreCase = false;
        }
        if (!ignoreCase && cs instanceof String) {
            return ((String) cs).indexOf(other, startIndex);
        }
        for (int i = Math.max(startIndex, 0); i <= cs.length(); i++) {
            if (regionMatchesImpl(other, cs, i, other.length(), ignoreCase)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * True when the first length chars of cs equal those of other from otherOffset; false when
     * either part runs outside its sequence.
     */
    public static boolean regionMatchesImpl(CharSequence cs, CharSequence other, int otherOffset, int length, boolean ignoreCase) {
        if (otherOffset < 0 || length < 0 || length > cs.length() || otherOffset > other.length() - length) {
            return false;
        }
        for (int i = 0; i < length; i++) {
            char a = cs.charAt(i);
            char b = other.charAt(otherOffset + i);
            if (a != b && !(ignoreCase && (Character.toUpperCase(a) == Character.toUpperCase(b)
                    || Character.toLowerCase(a) == Character.toLowerCase(b)))) {
                return false;
            }
        }
        return true;
    }
}
