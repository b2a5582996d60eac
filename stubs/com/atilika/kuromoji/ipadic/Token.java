// Stand-in for kuromoji-ipadic's Token: a kuromoji-core token read with ipadic's feature fields
// (0 part of speech level 1, 6 base form, 7 reading).
package com.atilika.kuromoji.ipadic;

import com.atilika.kuromoji.TokenBase;
import com.atilika.kuromoji.dict.Dictionary;
import com.atilika.kuromoji.viterbi.ViterbiNode;

public class Token extends TokenBase {
    public Token(int wordId, String surface, ViterbiNode.Type type, int position, Dictionary dictionary) {
        super(wordId, surface, type, position, dictionary);
    }

    public String getPartOfSpeechLevel1() {
        return field(0);
    }

    public String getBaseForm() {
        return field(6);
    }

    public String getReading() {
        return field(7);
    }

    /** Feature field i; every entry, unknown words too, has all nine ("*" when empty). */
    private String field(int i) {
        return getAllFeaturesArray()[i];
    }
}
