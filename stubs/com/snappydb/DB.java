// Stand-in for SnappyDB's DB: SnappyDB's native library cannot load on the JVM, so the store is
// the pure-Java LevelDB (org.iq80.leveldb). LevelDB locks its folder and the app opens several
// stores of one name at a time, so every store of one folder shares one open LevelDB handle,
// counted by its users and closed when the last one closes. Keys are UTF-8 strings; values, the
// numbers and booleans too, are written with Java serialization.
package com.snappydb;

import org.iq80.leveldb.DBIterator;
import org.iq80.leveldb.Options;
import org.iq80.leveldb.impl.Iq80DBFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A final class in this stub, whereas SnappyDB's DB is an interface implemented inside the
 * library. It also has only some of SnappyDB's methods, with no getString and no array, short,
 * float or double variants.
 */
public final class DB {
    private static final class Shared {
        final org.iq80.leveldb.DB store;
        int users;

        Shared(org.iq80.leveldb.DB store) {
            this.store = store;
        }
    }

    private static final Map<String, Shared> OPEN = new HashMap<>();

    private final String path;
    private Shared shared;

    private DB(String path, Shared shared) {
        this.path = path;
        this.shared = shared;
    }

    /**
     * This stub opens a store from a folder, whereas SnappyDB opens stores through DBFactory with
     * a context and a name.
     */
    static DB open(File folder) throws SnappydbException {
        String path = folder.getAbsolutePath();
        synchronized (OPEN) {
            Shared shared = OPEN.get(path);
            if (shared == null) {
                try {
                    folder.mkdirs();
                    shared = new Shared(Iq80DBFactory.factory.open(folder, new Options().createIfMissing(true)));
                } catch (IOException e) {
                    throw new SnappydbException("Could not open " + path, e);
                }
                OPEN.put(path, shared);
            }
            shared.users++;
            return new DB(path, shared);
        }
    }

    public boolean isOpen() {
        synchronized (OPEN) {
            return shared != null;
        }
    }

    public void close() throws SnappydbException {
        synchronized (OPEN) {
            if (shared == null) {
                return;
            }
            Shared closing = shared;
            shared = null;
            if (--closing.users == 0) {
                OPEN.remove(path);
                try {
                    closing.store.close();
                } catch (IOException e) {
                    throw new SnappydbException("Could not close " + path, e);
                }
            }
        }
    }

    private org.iq80.leveldb.DB store() throws SnappydbException {
        synchronized (OPEN) {
            if (shared == null) {
                throw new SnappydbException("Database is closed: " + path, null);
            }
            return shared.store;
        }
    }

    private static byte[] bytes(String key) {
        return key.getBytes(StandardCharsets.UTF_8);
    }

    public void put(String key, Serializable value) throws SnappydbException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ObjectOutputStream objects = new ObjectOutputStream(out)) {
            objects.writeObject(value);
        } catch (IOException e) {
            throw new SnappydbException("Could not write " + key, e);
        }
        store().put(bytes(key), out.toByteArray());
    }

    public void putInt(String key, int value) throws SnappydbException {
        put(key, value);
    }

    public void putLong(String key, long value) throws SnappydbException {
        put(key, value);
    }

    public void putBoolean(String key, boolean value) throws SnappydbException {
        put(key, value);
    }

    public <T> T getObject(String key, Class<T> type) throws SnappydbException {
        byte[] value = store().get(bytes(key));
        if (value == null) {
            throw new SnappydbException("No value for " + key, null);
        }
        try (ObjectInputStream objects = new ObjectInputStream(new ByteArrayInputStream(value))) {
            return type.cast(objects.readObject());
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            throw new SnappydbException("Could not read " + key, e);
        }
    }

    public int getInt(String key) throws SnappydbException {
        return getObject(key, Integer.class);
    }

    public long getLong(String key) throws SnappydbException {
        return getObject(key, Long.class);
    }

    public boolean getBoolean(String key) throws SnappydbException {
        return getObject(key, Boolean.class);
    }

    public boolean exists(String key) throws SnappydbException {
        return store().get(bytes(key)) != null;
    }

    public void del(String key) throws SnappydbException {
        store().delete(bytes(key));
    }

    /** The keys starting with the prefix, in key order. */
    public String[] findKeys(String prefix) throws SnappydbException {
        List<String> keys = new ArrayList<>();
        try (DBIterator iterator = store().iterator()) {
            iterator.seek(bytes(prefix));
            while (iterator.hasNext()) {
                String key = new String(iterator.next().getKey(), StandardCharsets.UTF_8);
                if (!key.startsWith(prefix)) {
                    break;
                }
                keys.add(key);
            }
        } catch (IOException e) {
            throw new SnappydbException("Could not list keys of " + path, e);
        }
        return keys.toArray(new String[0]);
    }

    public KeyIterator allKeysIterator() throws SnappydbException {
        DBIterator iterator = store().iterator();
        iterator.seekToFirst();
        return new KeyIterator(iterator);
    }
}
