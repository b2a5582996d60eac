package script;

import explain.TextSelectionListener;
import obdalor.jlptv2listening.model.Script;

/**
 * What the script lines report to: selections to look up or translate, and a line's explanation
 * button.
 */
public interface DictionaryListener extends TextSelectionListener {
    void onExplain(Script script);
}
