package script;

import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import obdalor.jlptv2listening.model.Script;

/**
 * The script pane's lines, shown as views in the container; their selections and explanation
 * buttons go to the listener.
 */
public final class ScriptController {
    public final List<Script> scripts = new ArrayList<>();
    public final LinearLayout container;
    public final DictionaryListener listener;

    public ScriptController(LinearLayout container, DictionaryListener listener) {
        this.container = container;
        this.listener = listener;
    }

    /**
     * Opens the explanation box for the line whose script is in the button's tag.
     */
    public void showExplanation(Object tag) {
        if (tag instanceof Script) {
            listener.onExplain((Script) tag);
        }
    }

    /**
     * Orders the lines by their place in the script.
     */
    public static final class OrderComparator implements Comparator<Script> {
        @Override
        public int compare(Script a, Script b) {
            return Integer.compare(a.getOrder(), b.getOrder());
        }
    }
}
