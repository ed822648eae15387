/*
 * Keeps one process-wide DatabaseManager whose DatabaseHelper opens the SQLite database, either
 * with a fixed name and version 2 or with the name and version given on first creation. Whichever
 * getInstance overload runs first decides the database; later calls return that instance and
 * ignore their arguments. close shuts the helper and clears the instance, so the next getInstance
 * builds a new one. The helper's onCreate and onUpgrade create or change no tables.
 */
package com.ixvivel.libs.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * sqlite工具类
 */
public final class DatabaseManager {

    private static DatabaseManager instance = null;
    private DatabaseHelper helper = null;

    private DatabaseManager(Context mContext) {
        helper = new DatabaseHelper(mContext);
    }

    private DatabaseManager(Context mContext, String dbName, int dbVersion) {
        helper = new DatabaseHelper(mContext, dbName, dbVersion);
    }

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized DatabaseManager getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseManager(context);
        }
        return instance;
    }

    public static synchronized DatabaseManager getInstance(Context ctx, String dbName, int dbVersion) {
        if (instance == null) {
            instance = new DatabaseManager(ctx, dbName, dbVersion);
        }
        return instance;
    }

    public final void close() {
        if (instance != null) {
            helper.close();
            instance = null;
        }
    }

    public final SQLiteDatabase getDb(boolean isWriteable) {
        return isWriteable ? helper.getWritableDatabase() : helper.getReadableDatabase();
    }

    public final SQLiteOpenHelper getSQLiteOpenHelper() {
        return helper;
    }

    private static final class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(Context ctx) {
            super(ctx, "lookdoctor2.db", null, 2);
        }

        public DatabaseHelper(Context ctx, String dbName, int dbVersion) {
            super(ctx, dbName, null, dbVersion);
        }

        @Override
        public final void onCreate(SQLiteDatabase db) {

        }

        @Override
        public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
