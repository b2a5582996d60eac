// Stand-in for kuromoji-ipadic's Tokenizer front, which has no Tokenizer(File): reads the ipadic
// dictionary files (doubleArrayTrie.bin, connectionCosts.bin, tokenInfo*.bin,
// characterDefinitions.bin, unknownDictionary.bin, as unpacked from commondata.zip) from the given
// folder and hands the tokenizing to kuromoji-core. A missing file fails the constructor with a
// RuntimeException.
package com.atilika.kuromoji.ipadic;

import com.atilika.kuromoji.TokenizerBase;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.List;

public class Tokenizer extends TokenizerBase {
    public Tokenizer(File folder) {
        configure(new Builder(folder));
    }

    @Override
    public List<Token> tokenize(String text) {
        return createTokenList(text);
    }

    private static final class Builder extends TokenizerBase.Builder {
        private final File folder;

        Builder(File folder) {
            this.folder = folder;
            // ipadic's features: 9 fields, part of speech first, reading at 7.
            totalFeatures = 9;
            readingFeature = 7;
            partOfSpeechFeature = 0;
            resolver = name -> new BufferedInputStream(new FileInputStream(new File(folder, name)));
            tokenFactory = Token::new;
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T extends TokenizerBase> T build() {
            return (T) new Tokenizer(folder);
        }
    }
}
