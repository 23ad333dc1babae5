/*
 * Opens the SQLite database named by DbParams. It creates the events table with an autoincrement
 * id, type, data and creation-time columns, plus an index on creation time. SQLiteOpenHelper calls
 * onCreate the first time the database is opened, and onUpgrade when the stored version is lower
 * than DATABASE_VERSION.
 */
package com.velvara.monitor_mid_service.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 待上报数据的缓存库：events(_id, data_type, data, created_at)
 */
public class PerformanceDataDBHelper extends SQLiteOpenHelper {

    /**
     * All three payload columns are NOT NULL, so an insert missing any of them fails.
     */
    private static final String CREATE_EVENTS_TABLE = "CREATE TABLE " + DbParams.TABLE_EVENTS + " ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + DbParams.KEY_DATA_TYPE + " TEXT NOT NULL, "
            + DbParams.KEY_DATA + " TEXT NOT NULL, "
            + DbParams.KEY_CREATED_AT + " INTEGER NOT NULL);";
    /**
     * The index on created_at serves queries that filter or order by time.
     */
    private static final String CREATE_TIME_INDEX = "CREATE INDEX IF NOT EXISTS time_idx ON "
            + DbParams.TABLE_EVENTS + " (" + DbParams.KEY_CREATED_AT + ");";

    public PerformanceDataDBHelper(Context context) {
        super(context, DbParams.DATABASE_NAME, null, DbParams.DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_EVENTS_TABLE);
        db.execSQL(CREATE_TIME_INDEX);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping the table also drops its index, so onCreate can rebuild both; every cached row
        // is discarded.
        db.execSQL("DROP TABLE IF EXISTS " + DbParams.TABLE_EVENTS);
        onCreate(db);
    }
}
