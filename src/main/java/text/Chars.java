package text;

/**
 * Character helpers.
 */
public final class Chars {
    private Chars() {
    }

    /** True for whitespace, including Unicode space characters such as no-break space. */
    public static boolean isWhitespace(char c) {
        return Character.isWhitespace(c) || Character.isSpaceChar(c);
    }
}
