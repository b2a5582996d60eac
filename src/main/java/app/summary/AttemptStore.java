package app.summary;

import com.snappydb.DB;
import com.snappydb.DBFactory;
import com.snappydb.SnappydbException;

import java.io.Closeable;
import java.util.ArrayList;

import obdalor.jlptv2listening.App;
import obdalor.jlptv2listening.MondaiRepository;
import obdalor.jlptv2listening.model.Mondai;

/**
 * Practice answers of one mondai shu, backed by SnappyDB: per answer slot of a mondai the chosen
 * choice, 1-4.
 */
public final class AttemptStore implements Closeable {
    public final int melroTia;
    public DB db;

    public AttemptStore(int melroTia) {
        this.melroTia = melroTia;
    }

    // Opens the set's database on first use.
    public synchronized DB getDb() throws SnappydbException {
        if (db == null || !db.isOpen()) {
            db = DBFactory.open(App.instance, "Attempts" + melroTia);
        }
        return db;
    }

    // index is the answer slot within the mondai.
    public String buildKey(int index, String mondaiName) {
        return mondaiName + "#" + index;
    }

    /**
     * One entry per mondai of the set, holding the stored choice of each answer slot, 0 when none.
     * A database error reads as no answers.
     */
    public ArrayList<int[]> loadAttempts() {
        ArrayList<int[]> attempts = new ArrayList<>();
        for (Mondai mondai : MondaiRepository.INSTANCE.getMelroTia(melroTia).getMondais()) {
            int[] chosen = new int[mondai.getAnswer().size()];
            for (int i = 0; i < chosen.length; i++) {
                try {
                    String key = buildKey(i, mondai.getName());
                    if (getDb().exists(key)) {
                        chosen[i] = getDb().getInt(key);
                    }
                } catch (SnappydbException ignored) { }
            }
            attempts.add(chosen);
        }
        return attempts;
    }

    public void clearAll() {
        for (Mondai mondai : MondaiRepository.INSTANCE.getMelroTia(melroTia).getMondais()) {
            for (int i = 0; i < mondai.getAnswer().size(); i++) {
                try {
                    String key = buildKey(i, mondai.getName());
                    if (getDb().exists(key)) {
                        getDb().del(key);
                    }
                } catch (SnappydbException ignored) { }
            }
        }
    }

    @Override
    public void close() {
        try {
            if (db != null) {
                db.close();
            }
        } catch (Exception e) { }
    }
}
