/*
 * Maps Call entities to rows of the CALL SQLite table and back for greenDAO's AbstractDao, which
 * owns the insert, query, update and delete logic and calls the hooks defined here. Properties
 * gives each field a fixed ordinal and a column name. createTable lays out the columns in that
 * same order, the bindValues methods bind them to statement parameters at ordinal plus one, and
 * the readEntity methods read them from cursor columns at offset plus ordinal. These four lists
 * must stay aligned, so adding or reordering a field means changing all of them together. Rows are
 * keyed by the nullable Long id stored in column _id.
 */
package com.melvono.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.melvono.call.Call;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CALL".
*/
public class CallDao extends AbstractDao<Call, Long> {

    /**
     * Table name used for this DAO; createTable and dropTable spell the name out in their SQL, so
     * renaming it here alone would not change the table they create or drop.
     */
    public static final String TABLENAME = "CALL";

    /**
     * Properties of entity Call.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The id is the only primary-key property and maps to column _id; its ordinal 0 means it
         * is bound as parameter 1 and read at cursor offset + 0.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property VideoChannelId = new Property(1, String.class, "videoChannelId", false, "VIDEO_CHANNEL_ID");
        public final static Property ChannelName = new Property(2, String.class, "channelName", false, "CHANNEL_NAME");
        public final static Property DoorDeviceId = new Property(3, String.class, "doorDeviceId", false, "DOOR_DEVICE_ID");
        public final static Property DoorDeviceName = new Property(4, String.class, "doorDeviceName", false, "DOOR_DEVICE_NAME");
        /**
         * Primitive properties (time, the three booleans and the ints, ordinals 5 to 8 and 11 to
         * 20) are NOT NULL columns in createTable, so they are always bound and read without a
         * null check.
         */
        public final static Property Time = new Property(5, long.class, "time", false, "TIME");
        /**
         * Booleans are stored as INTEGER 1 or 0 and read back as true for any nonzero value.
         */
        public final static Property IsOpened = new Property(6, boolean.class, "isOpened", false, "IS_OPENED");
        public final static Property IsReceiver = new Property(7, boolean.class, "isReceiver", false, "IS_RECEIVER");
        public final static Property M_nCallType = new Property(8, int.class, "m_nCallType", false, "M_N_CALL_TYPE");
        public final static Property M_strUserID = new Property(9, String.class, "m_strUserID", false, "M_STR_USER_ID");
        public final static Property M_strRtpServIP = new Property(10, String.class, "m_strRtpServIP", false, "M_STR_RTP_SERV_IP");
        public final static Property M_nRtpAPort = new Property(11, int.class, "m_nRtpAPort", false, "M_N_RTP_APORT");
        public final static Property M_nRtpVPort = new Property(12, int.class, "m_nRtpVPort", false, "M_N_RTP_VPORT");
        public final static Property M_nAudioType = new Property(13, int.class, "m_nAudioType", false, "M_N_AUDIO_TYPE");
        public final static Property M_nAudioBit = new Property(14, int.class, "m_nAudioBit", false, "M_N_AUDIO_BIT");
        public final static Property M_nSampleRate = new Property(15, int.class, "m_nSampleRate", false, "M_N_SAMPLE_RATE");
        public final static Property M_nCallId = new Property(16, int.class, "m_nCallId", false, "M_N_CALL_ID");
        public final static Property M_nDlgId = new Property(17, int.class, "m_nDlgId", false, "M_N_DLG_ID");
        public final static Property M_nTid = new Property(18, int.class, "m_nTid", false, "M_N_TID");
        public final static Property Duration = new Property(19, int.class, "duration", false, "DURATION");
        public final static Property IsIn = new Property(20, boolean.class, "isIn", false, "IS_IN");
        /**
         * The last ordinal, 21, fixes the total of 22 columns that createTable, both bindValues
         * methods and both readEntity methods rely on.
         */
        public final static Property StrFromAddr = new Property(21, String.class, "strFromAddr", false, "STR_FROM_ADDR");
    }

    /**
     * Constructor without a session; the second constructor also passes the DaoSession that owns
     * this DAO.
     */
    public CallDao(DaoConfig config) {
        super(config);
    }

    public CallDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "CALL" (...), so
        // running it against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Property ordinals. AUTOINCREMENT on _id makes SQLite
        // hand out row ids that are not reused after deletions. TEXT columns accept NULL, while
        // the primitive columns carry NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"CALL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"VIDEO_CHANNEL_ID\" TEXT," + // 1: videoChannelId
                "\"CHANNEL_NAME\" TEXT," + // 2: channelName
                "\"DOOR_DEVICE_ID\" TEXT," + // 3: doorDeviceId
                "\"DOOR_DEVICE_NAME\" TEXT," + // 4: doorDeviceName
                "\"TIME\" INTEGER NOT NULL ," + // 5: time
                "\"IS_OPENED\" INTEGER NOT NULL ," + // 6: isOpened
                "\"IS_RECEIVER\" INTEGER NOT NULL ," + // 7: isReceiver
                "\"M_N_CALL_TYPE\" INTEGER NOT NULL ," + // 8: m_nCallType
                "\"M_STR_USER_ID\" TEXT," + // 9: m_strUserID
                "\"M_STR_RTP_SERV_IP\" TEXT," + // 10: m_strRtpServIP
                "\"M_N_RTP_APORT\" INTEGER NOT NULL ," + // 11: m_nRtpAPort
                "\"M_N_RTP_VPORT\" INTEGER NOT NULL ," + // 12: m_nRtpVPort
                "\"M_N_AUDIO_TYPE\" INTEGER NOT NULL ," + // 13: m_nAudioType
                "\"M_N_AUDIO_BIT\" INTEGER NOT NULL ," + // 14: m_nAudioBit
                "\"M_N_SAMPLE_RATE\" INTEGER NOT NULL ," + // 15: m_nSampleRate
                "\"M_N_CALL_ID\" INTEGER NOT NULL ," + // 16: m_nCallId
                "\"M_N_DLG_ID\" INTEGER NOT NULL ," + // 17: m_nDlgId
                "\"M_N_TID\" INTEGER NOT NULL ," + // 18: m_nTid
                "\"DURATION\" INTEGER NOT NULL ," + // 19: duration
                "\"IS_IN\" INTEGER NOT NULL ," + // 20: isIn
                "\"STR_FROM_ADDR\" TEXT);"); // 21: strFromAddr
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false and no table present, execSQL fails, so a caller that may run before
        // the table exists passes true.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CALL\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, Call entity) {
        // Clearing first leaves every parameter skipped below as NULL, rather than holding the
        // value bound for the previous entity on this reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays unbound, i.e. NULL, which lets SQLite assign the next row id on insert;
        // updateKeyAfterInsert then writes that id back into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String videoChannelId = entity.getVideoChannelId();
        if (videoChannelId != null) {
            stmt.bindString(2, videoChannelId);
        }
 
        String channelName = entity.getChannelName();
        if (channelName != null) {
            stmt.bindString(3, channelName);
        }
 
        String doorDeviceId = entity.getDoorDeviceId();
        if (doorDeviceId != null) {
            stmt.bindString(4, doorDeviceId);
        }
 
        String doorDeviceName = entity.getDoorDeviceName();
        if (doorDeviceName != null) {
            stmt.bindString(5, doorDeviceName);
        }
        // Parameter index is the Property ordinal plus one because statement parameters are
        // 1-based; for example, time has ordinal 5 and binds at 6.
        stmt.bindLong(6, entity.getTime());
        // true binds 1 and false binds 0, which satisfies the NOT NULL INTEGER column.
        stmt.bindLong(7, entity.getIsOpened() ? 1L: 0L);
        stmt.bindLong(8, entity.getIsReceiver() ? 1L: 0L);
        stmt.bindLong(9, entity.getM_nCallType());
 
        String m_strUserID = entity.getM_strUserID();
        if (m_strUserID != null) {
            stmt.bindString(10, m_strUserID);
        }
 
        String m_strRtpServIP = entity.getM_strRtpServIP();
        if (m_strRtpServIP != null) {
            stmt.bindString(11, m_strRtpServIP);
        }
        stmt.bindLong(12, entity.getM_nRtpAPort());
        stmt.bindLong(13, entity.getM_nRtpVPort());
        stmt.bindLong(14, entity.getM_nAudioType());
        stmt.bindLong(15, entity.getM_nAudioBit());
        stmt.bindLong(16, entity.getM_nSampleRate());
        stmt.bindLong(17, entity.getM_nCallId());
        stmt.bindLong(18, entity.getM_nDlgId());
        stmt.bindLong(19, entity.getM_nTid());
        stmt.bindLong(20, entity.getDuration());
        stmt.bindLong(21, entity.getIsIn() ? 1L: 0L);
 
        String strFromAddr = entity.getStrFromAddr();
        if (strFromAddr != null) {
            // strFromAddr, ordinal 21, fills the 22nd and last parameter.
            stmt.bindString(22, strFromAddr);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, but for the platform SQLiteStatement type;
     * both must be edited together so that either path writes identical rows.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, Call entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String videoChannelId = entity.getVideoChannelId();
        if (videoChannelId != null) {
            stmt.bindString(2, videoChannelId);
        }
 
        String channelName = entity.getChannelName();
        if (channelName != null) {
            stmt.bindString(3, channelName);
        }
 
        String doorDeviceId = entity.getDoorDeviceId();
        if (doorDeviceId != null) {
            stmt.bindString(4, doorDeviceId);
        }
 
        String doorDeviceName = entity.getDoorDeviceName();
        if (doorDeviceName != null) {
            stmt.bindString(5, doorDeviceName);
        }
        stmt.bindLong(6, entity.getTime());
        stmt.bindLong(7, entity.getIsOpened() ? 1L: 0L);
        stmt.bindLong(8, entity.getIsReceiver() ? 1L: 0L);
        stmt.bindLong(9, entity.getM_nCallType());
 
        String m_strUserID = entity.getM_strUserID();
        if (m_strUserID != null) {
            stmt.bindString(10, m_strUserID);
        }
 
        String m_strRtpServIP = entity.getM_strRtpServIP();
        if (m_strRtpServIP != null) {
            stmt.bindString(11, m_strRtpServIP);
        }
        stmt.bindLong(12, entity.getM_nRtpAPort());
        stmt.bindLong(13, entity.getM_nRtpVPort());
        stmt.bindLong(14, entity.getM_nAudioType());
        stmt.bindLong(15, entity.getM_nAudioBit());
        stmt.bindLong(16, entity.getM_nSampleRate());
        stmt.bindLong(17, entity.getM_nCallId());
        stmt.bindLong(18, entity.getM_nDlgId());
        stmt.bindLong(19, entity.getM_nTid());
        stmt.bindLong(20, entity.getDuration());
        stmt.bindLong(21, entity.getIsIn() ? 1L: 0L);
 
        String strFromAddr = entity.getStrFromAddr();
        if (strFromAddr != null) {
            stmt.bindString(22, strFromAddr);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, so entity column k is read at
        // offset + k; the key sits at column 0 and a NULL gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Call readEntity(Cursor cursor, int offset) {
        // Values are passed to the Call constructor in Property-ordinal order, so that
        // constructor's parameter order must match. Nullable columns are checked with isNull first
        // so that NULL becomes a Java null. NOT NULL columns are read directly, and booleans use
        // getShort != 0, so a stored 1 gives true and 0 gives false.
        Call entity = new Call( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // videoChannelId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // channelName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // doorDeviceId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // doorDeviceName
            cursor.getLong(offset + 5), // time
            cursor.getShort(offset + 6) != 0, // isOpened
            cursor.getShort(offset + 7) != 0, // isReceiver
            cursor.getInt(offset + 8), // m_nCallType
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // m_strUserID
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // m_strRtpServIP
            cursor.getInt(offset + 11), // m_nRtpAPort
            cursor.getInt(offset + 12), // m_nRtpVPort
            cursor.getInt(offset + 13), // m_nAudioType
            cursor.getInt(offset + 14), // m_nAudioBit
            cursor.getInt(offset + 15), // m_nSampleRate
            cursor.getInt(offset + 16), // m_nCallId
            cursor.getInt(offset + 17), // m_nDlgId
            cursor.getInt(offset + 18), // m_nTid
            cursor.getInt(offset + 19), // duration
            cursor.getShort(offset + 20) != 0, // isIn
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21) // strFromAddr
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Call entity, int offset) {
        // Refills an existing entity in place using the same column layout as the constructor
        // path, so the two must be kept in step; every field is overwritten, including the id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVideoChannelId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setChannelName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDoorDeviceId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDoorDeviceName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTime(cursor.getLong(offset + 5));
        entity.setIsOpened(cursor.getShort(offset + 6) != 0);
        entity.setIsReceiver(cursor.getShort(offset + 7) != 0);
        entity.setM_nCallType(cursor.getInt(offset + 8));
        entity.setM_strUserID(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setM_strRtpServIP(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setM_nRtpAPort(cursor.getInt(offset + 11));
        entity.setM_nRtpVPort(cursor.getInt(offset + 12));
        entity.setM_nAudioType(cursor.getInt(offset + 13));
        entity.setM_nAudioBit(cursor.getInt(offset + 14));
        entity.setM_nSampleRate(cursor.getInt(offset + 15));
        entity.setM_nCallId(cursor.getInt(offset + 16));
        entity.setM_nDlgId(cursor.getInt(offset + 17));
        entity.setM_nTid(cursor.getInt(offset + 18));
        entity.setDuration(cursor.getInt(offset + 19));
        entity.setIsIn(cursor.getShort(offset + 20) != 0);
        entity.setStrFromAddr(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(Call entity, long rowId) {
        // Copies the row id SQLite assigned into the entity, so a Call inserted with a null id
        // carries its key afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Call entity) {
        // Returns null for a null entity instead of throwing; hasKey, by contrast, requires a
        // non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Call entity) {
        // True once the entity has a database id, whether set by the caller or by
        // updateKeyAfterInsert after an insert.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

}
