package android.support.v4.media;

/**
 * Starts a StringBuilder with the given text.
 */
public final class a_2 {
    private a_2() {
    }

    public static StringBuilder r(String s) {
        return new StringBuilder(s);
    }
}
