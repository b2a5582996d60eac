package a0;

/**
 * Character helpers.
 */
public final class h_2 {
    private h_2() {
    }

    /** True for whitespace, including Unicode space characters such as no-break space. */
    public static boolean u(char c) {
        return Character.isWhitespace(c) || Character.isSpaceChar(c);
    }
}
