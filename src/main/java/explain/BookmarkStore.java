/*
 * Records which mondai are bookmarked as boolean entries in a key-value database, keyed by the
 * digits of the section name and of the mondai name. isBookmarked and setBookmarked each read or
 * write a single key. getAllBookmarks turns the stored keys back into section and mondai indices
 * by rebuilding a key for every mondai in the repository and matching. Every operation goes
 * through getDatabase, which opens the handle on demand and reopens it after close, so an instance
 * still works after close. Database errors are swallowed: reads give false or an empty list, and
 * writes are dropped.
 */
package explain;

import com.snappydb.DB;
import com.snappydb.DBFactory;
import com.snappydb.KeyIterator;
import com.snappydb.SnappydbException;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import obdalor.jlptv2listening.App;
import obdalor.jlptv2listening.MondaiRepository;
import obdalor.jlptv2listening.model.Mondai;
import obdalor.jlptv2listening.model.MelroTia;

import data.MondaiPosition;

// Bookmark storage backed by SnappyDB.
public final class BookmarkStore implements Closeable {

    // Builds the key from the digits of the section name and of the mondai name.
    public static String normalizeKey(String sectionName, String id) {
        // Example: section "Shu 3" and mondai "No. 12" give "3,12". Names that share the same
        // digits give the same key, so "Part 1" and "Shu 1" share one bookmark.
        return sectionName.replaceAll("[^0-9]+", "") + "," + id.replaceAll("[^0-9]+", "");
    }


    @Override
    public void close() {
        // Any exception from closing is ignored. getDatabase opens the database if it is not
        // already open, so closing a fresh store opens it first.
        try {
            getDatabase().close();
        } catch(Exception e) { }
    }

    public boolean isBookmarked(String sectionName, String id) {
        try {
            DB db = getDatabase();
            String key = normalizeKey(sectionName, id);
            // A missing key counts as not bookmarked instead of being passed to getBoolean.
            if (!db.exists(key)) {
                return false;
            }
            // getDatabase returns the same handle while it stays open.
            return getDatabase().getBoolean(key);
        } catch (SnappydbException e) {
            return false;
        }
    }

    public void setBookmarked(String sectionName, String id, boolean isSet) {
        try {
            DB db = getDatabase();
            String key = normalizeKey(sectionName, id);
            // Clearing deletes the key instead of storing false, so only true values are ever
            // stored. getAllBookmarks depends on this, because it lists keys without reading their
            // values.
            if (!isSet) {
                if (db.exists(key)) {
                    getDatabase().del(key);
                }
            } else {
                getDatabase().putBoolean(key, true);
            }
        } catch (SnappydbException e) {
        }
    }

    public ArrayList<MondaiPosition> getAllBookmarks() {
        try {
            // Gather the DB keys as strings.
            ArrayList<String> keys = new ArrayList<String>();
            KeyIterator keyIterator = getDatabase().allKeysIterator();
            while (keyIterator.hasNext()) {
                // Keys are read in batches of up to 1000 until the iterator is exhausted.
                String[] batch = keyIterator.next(1000);
                keys.addAll(Arrays.asList(batch));
            }
            keyIterator.close();

            // Lookup the mondai position for each such key. Note that data has been normalized to make
            // the keys.
            HashMap<String, MondaiPosition> positions = new HashMap<String, MondaiPosition>();
            MondaiRepository mondaiRepository = MondaiRepository.INSTANCE;
            List<MelroTia> sections = mondaiRepository.mondaiShus;
            // Every mondai's key is mapped to its section and mondai indices. When two mondai
            // produce the same key, the later one overwrites the earlier, so the bookmark resolves
            // to the later position.
            for (int si = 0; si < sections.size(); si++) {
                List<Mondai> mondais = sections.get(si).getMondais();
                for (int mi = 0; mi < mondais.size(); mi++) {
                    MondaiPosition mp = new MondaiPosition();
                    mp.shuIndex = si;
                    mp.mondaiIndex = mi;
                    String key = normalizeKey(sections.get(si).getName(), mondais.get(mi).getName());
                    positions.put(key, mp);
                }
            }

            // Now return the positions in the order of the keys.
            ArrayList<MondaiPosition> result = new ArrayList<MondaiPosition>();
            // Stored keys that match no mondai in the repository are dropped from the result.
            for (String key : keys) {
                MondaiPosition position = positions.get(key);
                if (position != null) {
                    result.add(position);
                }
            }

            return result;
        } catch(SnappydbException e) {
            return new ArrayList<MondaiPosition>();
        }
    }

    // Opens the database on first use and reopens it if it has been closed.
    public synchronized DB getDatabase() throws SnappydbException {
        // Being synchronized keeps two callers from opening the database twice on first use.
        if (mDatabase == null || !mDatabase.isOpen()) {
            mDatabase = DBFactory.open(App.instance, "BookmarkService");
        }
        return mDatabase;
    }

    // Database handle, opened lazily.
    public DB mDatabase;
}
