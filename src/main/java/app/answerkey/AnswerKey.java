package app.answerkey;

import java.io.Serializable;

import data.MondaiPosition;

/**
 * One answer slot: the mondai it belongs to and the index of the slot within that mondai.
 */
public final class AnswerKey implements Serializable {
    public MondaiPosition position;
    public int answerIndex;

    public AnswerKey(MondaiPosition position, int answerIndex) {
        this.position = position;
        this.answerIndex = answerIndex;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AnswerKey k && k.answerIndex == answerIndex
                && (position == null ? k.position == null : position.equals(k.position));
    }

    @Override
    public int hashCode() {
        return (position == null ? 0 : position.hashCode()) * 31 + answerIndex;
    }
}
