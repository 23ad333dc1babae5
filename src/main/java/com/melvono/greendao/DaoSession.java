/*
 * Holds one CallDao bound to the given database, built from a clone of the CallDao configuration
 * so that this session's identity scope is its own. The constructor needs daoConfigMap to contain
 * an entry for CallDao.class, and clear empties that scope's cached entities.
 */
package com.melvono.greendao;

import com.melvono.call.Call;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    public final DaoConfig callDaoConfig;

    public final CallDao callDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        callDaoConfig = daoConfigMap.get(CallDao.class).clone();
        callDaoConfig.initIdentityScope(type);

        callDao = new CallDao(callDaoConfig, this);

        registerDao(Call.class, callDao);
    }
    
    public void clear() {
        callDaoConfig.clearIdentityScope();
    }

    public CallDao getCallDao() {
        return callDao;
    }

}
