// Stand-in for SnappyDB's key iterator: the keys in LevelDB's order, handed out in batches.
package com.snappydb;

import org.iq80.leveldb.DBIterator;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class KeyIterator {
    private final DBIterator iterator;

    KeyIterator(DBIterator iterator) {
        this.iterator = iterator;
    }

    public boolean hasNext() {
        return iterator.hasNext();
    }

    /** The next keys, at most max of them. */
    public String[] next(int max) {
        List<String> keys = new ArrayList<>();
        while (keys.size() < max && iterator.hasNext()) {
            keys.add(new String(iterator.next().getKey(), StandardCharsets.UTF_8));
        }
        return keys.toArray(new String[0]);
    }

    public void close() {
        try {
            iterator.close();
        } catch (IOException ignored) {
        }
    }
}
