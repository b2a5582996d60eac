package explain;

import obdalor.jlptv2listening.Analytics;
import obdalor.jlptv2listening.DictionaryLookup;

/**
 * Holds the fragment and name; declares no methods beyond those two fields.
 */
public final class TrackBinding implements DictionaryLookup.LookupCallback, Analytics.LoadListener {
    public final QuestionFragment fragment;
    public final String name;

    public TrackBinding(QuestionFragment question, String name) {
        this.fragment = question;
        this.name = name;
    }
}
