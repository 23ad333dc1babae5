/*
 * Stores performance events in the SQLite table events, with columns data_type, data and
 * created_at, through a process-wide singleton. The two-argument getInstance creates it once and
 * prunes rows older than LIMIT_DAY days; later callers use the no-argument getInstance. Writes go
 * through addJSON, which first trims the oldest rows once the database file reaches
 * LIMIT_MEMORY_SIZE MB. Reads and deletes select or remove rows by tag and by created_at
 * timestamp.
 */
package com.velvara.monitor_mid_service.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.io.File;

public class DbAdapter {
    /**
     * Shared singleton, created lazily by getInstance(Context, String).
     */
    public static DbAdapter instance;

    // Maximum database size is 32M.
    public static final int LIMIT_MEMORY_SIZE = 32;
    // Number of oldest performance data items deleted once the size
    // maximum is reached.
    public static int LIMIT_ITEM_MAX = 100;
    // Number of days data is kept
    public final static int LIMIT_DAY = 3;

    public final DbParams mDbParams;
    public final File mDatabaseFile;

    public PerformanceDataDBHelper performanceDataDBHelper;


    public DbAdapter(Context c,
                      String packageName) {
        mDbParams = DbParams.getInstance(packageName);
        performanceDataDBHelper = new PerformanceDataDBHelper(c);
        // Used only to check the file's size in belowMemThreshold.
        mDatabaseFile = c.getDatabasePath("performance_data");
        // Pruning runs on every construction, which through getInstance means once per process.
        deleteDataByDay(LIMIT_DAY);
    }

    public static DbAdapter getInstance(Context c,
                                 String packageName) {
        if (instance == null) {
            instance = new DbAdapter(c, packageName);
        }
        return instance;
    }

    // Returns an existing DbAdapter.  Throws IllegalStateException if
    // getInstance(context, packageName) has not yet been called to
    // initialize the singleton.
    public static DbAdapter getInstance() {
        if (instance == null) {
            throw new IllegalStateException(
                    "The static method getInstance(Context context, String packageName) should be called" +
                            " before calling getInstance()");
        }
        return instance;
    }



    /**
     * The time argument is stored as created_at, so callers choose the timestamp that later
     * ordering and deletes rely on; a failed insert is only logged and 0 is still returned.
     */
    public int addJSON(String tag, String jsonStr, long time) {
        long now = time;

        if (deleteDataLowMemory() != 0) {
            return -2;
        }

        try {
            SQLiteDatabase db = performanceDataDBHelper.getWritableDatabase();
            ContentValues initialValues = new ContentValues();
            initialValues.put("data_type", tag);
            initialValues.put("data", jsonStr);
            initialValues.put("created_at", now);

            db.insert("events", "_id", initialValues);

        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * When the database file has reached the size limit, removes at least the LIMIT_ITEM_MAX
     * oldest rows before an insert goes ahead.
     */
    public int deleteDataLowMemory() {
        if (belowMemThreshold()) {
            deleteDataByLimit(LIMIT_ITEM_MAX); // delete item according to the max item setting
        }
        return 0;
    }

    public final boolean belowMemThreshold() {
        // True when the file exists and is at least 32 * 1024 * 1024 = 33,554,432 bytes; a missing
        // file counts as under the limit.
        return mDatabaseFile.exists() &&
                (mDatabaseFile.length() >= (LIMIT_MEMORY_SIZE * 1024 * 1024));
    }


    public Cursor queryData(String tag, int limit) {
        Cursor performanceDataCursor = null;
        try {
            SQLiteDatabase db = performanceDataDBHelper.getReadableDatabase();
            // The LIMIT clause is carried in the orderBy argument, so at most limit of this tag's
            // newest rows come back; the caller must close the cursor, and null is returned if the
            // query fails.
            performanceDataCursor = db.query("events",
                    new String[]{"data_type",
                            "data",
                            "created_at"},
                    "data_type = ?",
                    new String[]{tag},
                    null, null, "created_at DESC LIMIT " + limit);

        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return performanceDataCursor;
    }

    public int queryCount(String tag) {
        int count = 0;
        try {
            SQLiteDatabase db = performanceDataDBHelper.getReadableDatabase();
            // Counts by fetching all matching rows and reading getCount, and returns 0 when the
            // query fails.
            Cursor performanceDataCursor = db.query("events",
                    new String[]{"data_type",
                            "data",
                            "created_at"},
                    "data_type = ?",
                    new String[]{tag},
                    null, null, "");
            count = performanceDataCursor.getCount();
            performanceDataCursor.close();

        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return count;
    }

    public void deleteDataByLimit(int limit) {
        long timestamp = 0;
        SQLiteDatabase db = performanceDataDBHelper.getReadableDatabase();
        Cursor cursor = db.query("events",
                new String[]{"data_type",
                        "data",
                        "created_at"},
                null, null, null, null,
                "created_at ASC LIMIT " + limit);

        // Delete everything up to the newest of the oldest `limit` items
        if (cursor != null && cursor.moveToLast()) {
            timestamp = cursor.getLong(cursor.getColumnIndex("created_at"));
            // Deletes every row whose created_at is no later than the limit-th oldest timestamp,
            // so rows sharing that timestamp go too; for example, with limit 100, if rows 100 and
            // 101 share a time, both are deleted.
            db.delete("events", "created_at<=?",
                    new String[]{timestamp + ""});
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    public void deleteDataByDay(long day) {
        SQLiteDatabase db = performanceDataDBHelper.getReadableDatabase();
        // The constant part is computed as an int (86,400,000 ms per day) and then widened by the
        // long day; for 3 days the cutoff is now minus 259,200,000 ms, and only rows strictly
        // older than it are deleted.
        long timestamp = System.currentTimeMillis() - 1000 * 60 * 60 * 24 * day;
        db.delete("events", "created_at<?",
                new String[]{timestamp + ""});
    }


    public void deleteData(String[] args) {
        // Builds one placeholder per argument, so three args give (?,?,?); args must be non-empty
        // because the trailing comma is cut off, and each arg is matched against created_at, not
        // the row id.
        StringBuilder builder = new StringBuilder();
        for (String arg : args) {
            builder.append("?").append(",");
        }
        String str = builder.toString();
        str = "(" + str.substring(0, str.length() - 1) + ")";
        SQLiteDatabase db = performanceDataDBHelper.getReadableDatabase();
        db.execSQL("DELETE FROM events WHERE created_at in " + str, args);
    }

}
