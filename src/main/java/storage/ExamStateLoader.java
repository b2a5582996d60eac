package storage;

import com.snappydb.DB;
import com.snappydb.DBFactory;
import com.snappydb.SnappydbException;

import app.result.ExamResult;
import obdalor.jlptv2listening.App;

/**
 * The exam state of one set, kept under the set's numbered name: the page shown
 * ("showingMondai"), the time passed ("passedTime") and the archived last try ("lastTry").
 */
public final class ExamStateLoader {
    public final String name;

    // Database handle, opened lazily.
    public DB db;

    public ExamStateLoader(String name) {
        this.name = name;
    }

    // Opens the database on first use and reopens it if it has been closed.
    public synchronized DB getDb() throws SnappydbException {
        if (db == null || !db.isOpen()) {
            db = DBFactory.open(App.instance, "ExamState");
        }
        return db;
    }

    public String buildKey(String key) {
        return name + ":" + key;
    }

    /**
     * The archived last try, or null when none is stored or it cannot be read.
     */
    public ExamResult load() {
        try {
            String key = buildKey("lastTry");
            if (getDb().exists(key)) {
                return getDb().getObject(key, ExamResult.class);
            }
        } catch (SnappydbException e) {
        }
        return null;
    }

    public void close() {
        try {
            if (db != null) db.close();
        } catch (Exception e) {
        }
    }
}
