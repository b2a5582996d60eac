package script;

import explain.BookmarkListener;
import obdalor.jlptv2listening.model.Script;

/**
 * What the script lines report to: selections to look up or translate, and a line's explanation
 * button.
 */
public interface DictionaryListener extends BookmarkListener {
    void onExplain(Script script);
}
