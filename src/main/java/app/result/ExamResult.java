package app.result;

import java.io.Serializable;
import java.util.HashMap;

import app.answerkey.AnswerKey;

/**
 * One archived exam try: the choice stored for every answer slot (0 when skipped).
 */
public final class ExamResult implements Serializable {
    public HashMap<AnswerKey, Integer> answers = new HashMap<>();
}
