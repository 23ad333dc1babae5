/*
 * Constants naming the event cache database, its table and columns, and a single holder of a
 * package name.
 */
package com.velvara.monitor_mid_service.database;

/**
 * 数据库参数：库名、表名、列名
 */
public class DbParams {
    public static final String DATABASE_NAME = "performance_data";
    /**
     * Raising this makes PerformanceDataDBHelper.onUpgrade drop and recreate the events table,
     * which loses the cached rows.
     */
    public static final int DATABASE_VERSION = 1;
    public static final String TABLE_EVENTS = "events";
    public static final String KEY_DATA_TYPE = "data_type";
    public static final String KEY_DATA = "data";
    public static final String KEY_CREATED_AT = "created_at";

    private static DbParams instance;
    private final String packageName;

    private DbParams(String packageName) {
        this.packageName = packageName;
    }

    /**
     * The first call's packageName is kept. Later calls return that same object even when given a
     * different name.
     */
    public static DbParams getInstance(String packageName) {
        if (instance == null) {
            instance = new DbParams(packageName);
        }
        return instance;
    }

    public String getPackageName() {
        return packageName;
    }
}
