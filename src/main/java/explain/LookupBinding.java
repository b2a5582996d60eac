package explain;

import obdalor.jlptv2listening.Analytics;
import obdalor.jlptv2listening.DictionaryLookup;

/**
 * Holds the fragment and the looked-up text; declares no methods beyond those two fields.
 */
public final class LookupBinding implements DictionaryLookup.LookupCallback, Analytics.LoadListener {
    public final QuestionFragment fragment;
    public final String query;

    public LookupBinding(QuestionFragment fragment, String query) {
        this.fragment = fragment;
        this.query = query;
    }
}
