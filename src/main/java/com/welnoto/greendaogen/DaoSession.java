/*
 * Builds one greenDAO session over a single Database for the five entity DAOs. For each DAO it
 * clones the shared config from the passed map and gives the clone an identity scope of the chosen
 * type. It then constructs the DAO on that clone with this session and registers it under its
 * entity class. Each clone carries this session's own entity cache, so clear() empties exactly
 * these five caches. Callers reach the DAOs only through the getters, which return the instances
 * built once in the constructor.
 */
package com.welnoto.greendaogen;

import com.welnoto.generator.AreaBean;
import com.welnoto.generator.HistorySearch;
import com.welnoto.generator.LoginAccount;
import com.welnoto.generator.RegistPhone;
import com.welnoto.generator.User;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * One cloned config per entity; each holds this session's identity scope, which clear() later
     * empties.
     */
    private final DaoConfig areaBeanDaoConfig;
    private final DaoConfig historySearchDaoConfig;
    private final DaoConfig loginAccountDaoConfig;
    private final DaoConfig registPhoneDaoConfig;
    private final DaoConfig userDaoConfig;

    /**
     * Built once in the constructor and never replaced, so every getter call returns the same DAO
     * instance.
     */
    private final AreaBeanDao areaBeanDao;
    private final HistorySearchDao historySearchDao;
    private final LoginAccountDao loginAccountDao;
    private final RegistPhoneDao registPhoneDao;
    private final UserDao userDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // daoConfigMap must hold an entry for every DAO class used here; a missing key yields
        // null, and the clone() call then throws NullPointerException.
        areaBeanDaoConfig = daoConfigMap.get(AreaBeanDao.class).clone();
        areaBeanDaoConfig.initIdentityScope(type);

        historySearchDaoConfig = daoConfigMap.get(HistorySearchDao.class).clone();
        historySearchDaoConfig.initIdentityScope(type);

        loginAccountDaoConfig = daoConfigMap.get(LoginAccountDao.class).clone();
        loginAccountDaoConfig.initIdentityScope(type);

        registPhoneDaoConfig = daoConfigMap.get(RegistPhoneDao.class).clone();
        registPhoneDaoConfig.initIdentityScope(type);

        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        // DAOs are created only after every config has its identity scope set, so each DAO works
        // against its scope from the start.
        areaBeanDao = new AreaBeanDao(areaBeanDaoConfig, this);
        historySearchDao = new HistorySearchDao(historySearchDaoConfig, this);
        loginAccountDao = new LoginAccountDao(loginAccountDaoConfig, this);
        registPhoneDao = new RegistPhoneDao(registPhoneDaoConfig, this);
        userDao = new UserDao(userDaoConfig, this);

        // Registering by entity class lets the base session route generic calls such as
        // insert(entity) to the matching DAO.
        registerDao(AreaBean.class, areaBeanDao);
        registerDao(HistorySearch.class, historySearchDao);
        registerDao(LoginAccount.class, loginAccountDao);
        registerDao(RegistPhone.class, registPhoneDao);
        registerDao(User.class, userDao);
    }

    /**
     * Empties the cached entities of all five configs; database rows are not touched, so later
     * loads read from the database again.
     */
    public void clear() {
        areaBeanDaoConfig.clearIdentityScope();
        historySearchDaoConfig.clearIdentityScope();
        loginAccountDaoConfig.clearIdentityScope();
        registPhoneDaoConfig.clearIdentityScope();
        userDaoConfig.clearIdentityScope();
    }

    public AreaBeanDao getAreaBeanDao() {
        return areaBeanDao;
    }

    public HistorySearchDao getHistorySearchDao() {
        return historySearchDao;
    }

    public LoginAccountDao getLoginAccountDao() {

        return loginAccountDao;
    }

    public RegistPhoneDao getRegistPhoneDao() {

        return registPhoneDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

}
