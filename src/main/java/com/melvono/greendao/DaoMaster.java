/*
 * Entry point for greenDAO access at one schema version. The constructor registers CallDao,
 * newSession creates DaoSessions that share the database and config map, and the static helpers
 * create or drop CallDao's table. OpenHelper creates the tables on first open, and DevOpenHelper
 * recreates them on any version change.
 */
package com.melvono.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * greenDAO 的入口：持有数据库和各 DAO 的配置（本库只有 CallDao），创建 DaoSession。
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Handed to the open helper, so raising it sends existing databases through onUpgrade.
     */
    public static final int SCHEMA_VERSION = 1;

    /** 创建全部表 */
    public static void createAllTables(Database db, boolean ifNotExists) {
        CallDao.createTable(db, ifNotExists);
    }

    /** 删除全部表 */
    public static void dropAllTables(Database db, boolean ifExists) {
        CallDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the Android database in greenDAO's Database type before delegating to the main
        // constructor.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // newSession builds its DAOs from daoConfigMap, so every DAO class must be registered here
        // first.
        registerDaoClass(CallDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session scope lets the session's DAOs return one cached object per key.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** 首次打开时建表 */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false: a new file has no tables yet, so no IF NOT EXISTS guard is added.
            createAllTables(db, false);
        }
    }

    /** 开发用：升级时删掉全部表再重建（数据丢失） */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // The versions are only logged, so any change, such as 1 to 2, goes straight to drop
            // and recreate. IF EXISTS keeps a missing table from failing the drop.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
