// Stand-in for SnappyDB's factory: opens the store of that name in the app's database folder
// (context.getDatabasePath(name)), kept by the pure-Java LevelDB (see DB).
package com.snappydb;

import android.content.Context;

public final class DBFactory {
    private DBFactory() {
    }

    public static DB open(Context context, String dbName) throws SnappydbException {
        return DB.open(context.getDatabasePath(dbName));
    }
}
