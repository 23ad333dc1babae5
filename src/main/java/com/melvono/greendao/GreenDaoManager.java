/*
 * Gives the app one shared entry point to a single SQLite call-history database and runs insert,
 * query, update, delete and cleanup operations on Call rows. The helper devOpenHelper is created
 * lazily on first database access under the name in CALL_DB_NAME and then reused, so
 * setDBNamePrefix only takes effect for a helper created after resetDevOpenHelper clears the
 * current one. Every operation builds a fresh DaoMaster and DaoSession over the helper's database,
 * so no entity cache is shared between calls. deleteOverDueCall combines queryAllCallList and
 * deleteCall to cap the row count and drop old rows.
 */
package com.melvono.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.melvono.call.Call;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class GreenDaoManager {

    /**
     * 30 days in milliseconds: 30 × 24 × 60 × 60 × 1000 = 2,592,000,000. The L suffixes keep the
     * product in long, since it exceeds the int range.
     */
    public final static long DELETE_TIME = 30L * 24L * 60L * 60L * 1000L;

    /**
     * deleteOverDueCall keeps at most this many of the newest rows.
     */
    public final static int MAX_CALL_SIZE = 1000;

    public static GreenDaoManager instance;

    public Context context;

    /**
     * Static, so a new prefix is seen by every instance; with prefix "abc" the file name becomes
     * abc_db.
     */
    public static String CALL_DB_NAME = "_db";
    public DaoMaster.DevOpenHelper devOpenHelper;
    public DaoMaster daoMaster;
    public DaoSession daoSession;

    public static GreenDaoManager getInstance(Context context) {
        // Locks on the class so concurrent first calls create only one instance; later calls
        // return that instance and ignore their context argument.
        synchronized (GreenDaoManager.class) {
            if (instance == null) {
                instance = new GreenDaoManager(context);
            }
        }

        return instance;
    }

    public GreenDaoManager(Context context) {
        this.context = context;
    }

    /**
     * 重置SQLite数据库帮助类
     */
    public void resetDevOpenHelper() {
        devOpenHelper = null;
    }

    /**
     * 设置数据库名称前缀
     *
     * @param dbNamePrefix 数据库名称前缀
     */
    public void setDBNamePrefix(String dbNamePrefix) {
        // Has no effect on a helper that already exists; call resetDevOpenHelper so the next
        // database access opens the new name.
        CALL_DB_NAME = dbNamePrefix + "_db";
    }

    /**
     * 取得可写可读的数据库
     *
     * @return 可写可读的数据库链接
     */
    public SQLiteDatabase getWritableDatabase() {
        if (devOpenHelper == null) {
            devOpenHelper = new DaoMaster.DevOpenHelper(context, CALL_DB_NAME, null);
        }
        return devOpenHelper.getWritableDatabase();
    }

    /**
     * 取得只读的数据库
     *
     * @return 只读的数据库链接
     */
    public final SQLiteDatabase getReadableDatabase() {
        if (devOpenHelper == null) {
            devOpenHelper = new DaoMaster.DevOpenHelper(context, CALL_DB_NAME, null);
        }
        return devOpenHelper.getReadableDatabase();
    }

    /**
     * 创建新的DaoSession
     *
     * @return DaoSession
     */
    public DaoSession getNewSession() {
        // Each call returns a new session, with its own identity scope, over the writable
        // database.
        return new DaoMaster(getWritableDatabase()).newSession();
    }

    /**
     * 销毁实例
     */
    public void destoryInstance() {
        instance = null;
    }

    /**
     * 保存一条通话记录
     *
     * @param call 通话记录
     */
    public void insertCall(Call call) {
        DaoMaster dm = new DaoMaster(getWritableDatabase());
        DaoSession session = dm.newSession();
        CallDao callDao = session.getCallDao();
        // Inserts a new row, or replaces the row with the same id when the call already has one; a
        // null id gets a fresh id written back into the call.
        callDao.insertOrReplace(call);
    }

    /**
     * 查询所有通话记录
     *
     * @return 所有通话记录
     */
    public List<Call> queryAllCallList() {
        DaoMaster dm = new DaoMaster(getReadableDatabase());
        DaoSession session = dm.newSession();
        CallDao callDao = session.getCallDao();
        QueryBuilder<Call> qb = callDao.queryBuilder();
        // Ordering by TIME descending puts the most recent calls at the start of the list, which
        // deleteOverDueCall depends on.
        qb.orderDesc(CallDao.Properties.Time);
        List<Call> calls = qb.list();
        return calls;
    }

    /**
     * 根据M_strUserID（UserId）和时间作为主键 查询第一条通话记录
     *
     * @param M_strUserID 用户ID
     * @param time        时间
     * @return 通话记录
     */
    public Call queryFirstCallByUniqueKey(String M_strUserID, long time) {
        DaoMaster dm = new DaoMaster(getReadableDatabase());
        DaoSession session = dm.newSession();
        CallDao callDao = session.getCallDao();
        // Matches rows by user id and exact time, both passed as bound arguments; the time is
        // turned into a string, e.g. 1500 becomes "1500".
        List<Call> calls = callDao.queryRaw("where " + CallDao.Properties.M_strUserID.columnName
                + "=? and " + CallDao.Properties.Time.columnName + "=?", M_strUserID, String.valueOf(time));
        // When several rows share the pair, only the first returned is used; when none matches,
        // the result is null.
        if (calls != null && calls.size() != 0) {
            return calls.get(0);
        }
        return null;
    }

    /**
     * 按IsReceiver字段查询通话记录
     *
     * @param isReceiver 是否为呼入
     * @return 所有呼入或呼出记录
     */
    public List<Call> queryCallListByReceiver(boolean isReceiver) {
        DaoMaster dm = new DaoMaster(getReadableDatabase());
        DaoSession session = dm.newSession();
        CallDao callDao = session.getCallDao();
        QueryBuilder<Call> qb = callDao.queryBuilder();
        return qb.where(CallDao.Properties.IsReceiver.eq(isReceiver)).orderAsc(CallDao.Properties.IsReceiver).list();
    }

    /**
     * 删除一条通话记录
     *
     * @param call 通话记录
     */
    public void deleteCall(Call call) {
        DaoMaster dm = new DaoMaster(getWritableDatabase());
        DaoSession session = dm.newSession();
        CallDao callDao = session.getCallDao();
        // Deletes by id only; the other fields of call are not compared.
        callDao.deleteByKey(call.getId());
    }

    /**
     * 删除所有通话记录
     */
    public void deleteAllCall() {
        DaoMaster dm = new DaoMaster(getWritableDatabase());
        DaoSession session = dm.newSession();
        CallDao callDao = session.getCallDao();
        callDao.deleteAll();

    }

    /**
     * 删除数据库里面的未接通话记录
     *
     * @param calls 所有呼入或者呼出记录
     */
    public void deleteCallUnReceiver(List<Call> calls) {
        DaoMaster dm = new DaoMaster(getWritableDatabase());
        DaoSession session = dm.newSession();
        CallDao callDao = session.getCallDao();
        for (int i = 0, size = calls.size(); i < size; i++) {
            // Only entries whose isReceiver is false are deleted, one DELETE each; the list itself
            // is read but not changed.
            if (!calls.get(i).getIsReceiver()) {
                callDao.deleteByKey(calls.get(i).getId());
            }
        }
    }

    /**
     * 更新一条通话记录
     *
     * @param call 通话记录
     */
    public void updateCall(Call call) {
        DaoMaster dm = new DaoMaster(getWritableDatabase());
        DaoSession session = dm.newSession();
        CallDao callDao = session.getCallDao();
        // Updates the row whose id matches call's id, writing every column.
        callDao.update(call);
    }


    /**
     * 通话记录条数
     *
     * @return 通话记录条数
     */
    public long getCallCount() {
        DaoMaster dm = new DaoMaster(getReadableDatabase());
        DaoSession session = dm.newSession();
        CallDao callDao = session.getCallDao();
        return callDao.count();
    }

    /**
     * 把超出1000条以外的最早的数据全删掉，再把数据库中时间为30天以前的数据删除
     */
    public void deleteOverDueCall() {
        List<Call> calls = queryAllCallList();
        // Worked example: 1005 rows sorted newest first give size 5. Each pass deletes the element
        // at index 1000 and removes it from the list, so the next-oldest slides into index 1000.
        // After five passes the list holds the 1000 newest rows.
        if (calls.size() > MAX_CALL_SIZE) {
            for (int i = 0, size = calls.size() - MAX_CALL_SIZE; i < size; i++) {
                deleteCall(calls.get(MAX_CALL_SIZE));
                calls.remove(MAX_CALL_SIZE);
            }
        }
        // The second pass runs over the trimmed list and deletes a row when it is more than
        // DELETE_TIME older than now; a call 31 days old is deleted, while one 29 days old stays.
        long currentTime = System.currentTimeMillis();
        for (int i = 0, size = calls.size(); i < size; i++) {
            if (currentTime - calls.get(i).getTime() > DELETE_TIME) {
                deleteCall(calls.get(i));
            }
        }
    }

}
