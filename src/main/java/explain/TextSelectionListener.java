package explain;

/**
 * Receives text selected in a script or answer line: to look up, or to translate.
 */
public interface TextSelectionListener {
    void onLookup(String text);
    void onTranslate(String text);
}
