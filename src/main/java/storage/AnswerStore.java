package storage;

import com.snappydb.DB;
import com.snappydb.DBFactory;
import com.snappydb.SnappydbException;

import obdalor.jlptv2listening.App;

/**
 * The exam answers of one set, kept under the set's numbered name; each choice (1-4) is stored
 * under the key "mondaiIndex,answerIndex".
 */
public final class AnswerStore {
    public final String name;

    // Database handle, opened lazily.
    public DB db;

    public AnswerStore(String name) {
        this.name = name;
    }

    // Opens the database on first use and reopens it if it has been closed.
    public synchronized DB getDb() throws SnappydbException {
        if (db == null || !db.isOpen()) {
            db = DBFactory.open(App.instance, "ExamAnswers");
        }
        return db;
    }

    public String buildKey(String key) {
        return name + ":" + key;
    }

    /**
     * The stored choice, or 0 when none is stored or it cannot be read.
     */
    public int getSelectedAnswer(int mondaiIndex, int answerIndex) {
        try {
            String key = buildKey(mondaiIndex + "," + answerIndex);
            if (getDb().exists(key)) {
                return getDb().getInt(key);
            }
        } catch (SnappydbException e) {
        }
        return 0;
    }

    /**
     * Deletes every answer of this set.
     */
    public void clear() {
        try {
            for (String key : getDb().findKeys(buildKey(""))) {
                getDb().del(key);
            }
        } catch (SnappydbException e) {
        }
    }

    public void close() {
        try {
            if (db != null) db.close();
        } catch (Exception e) {
        }
    }
}
