/*
 * Holds one DAO for each entity type (ad, other and user profiles), all bound to a single greenDAO
 * database. The constructor copies each DaoConfig from the shared map, gives the copy an identity
 * scope of the requested type, builds the DAO on it and registers the DAO under its entity class.
 * Generic session calls then find the right DAO. clear empties those identity caches without
 * touching the database.
 */
package com.privoza.tlt.database.ad;

import com.privoza.tlt.database.other.OtherProfile;
import com.privoza.tlt.database.other.OtherProfileDao;
import com.privoza.tlt.database.user.UserProfile;
import com.privoza.tlt.database.user.UserProfileDao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Session holding the DAOs of all entities.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig adProfileDaoConfig;
    private final DaoConfig otherProfileDaoConfig;
    private final DaoConfig userProfileDaoConfig;

    private final AdProfileDao adProfileDao;
    private final OtherProfileDao otherProfileDao;
    private final UserProfileDao userProfileDao;

    public DaoSession(
            Database db,
            IdentityScopeType type,
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
                    daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity cache separate from other sessions built from the
        // same map. The map must hold a config for each of the three DAO classes, or get returns
        // null and the clone call fails.
        adProfileDaoConfig = daoConfigMap.get(AdProfileDao.class).clone();
        adProfileDaoConfig.initIdentityScope(type);

        otherProfileDaoConfig = daoConfigMap.get(OtherProfileDao.class).clone();
        otherProfileDaoConfig.initIdentityScope(type);

        userProfileDaoConfig = daoConfigMap.get(UserProfileDao.class).clone();
        userProfileDaoConfig.initIdentityScope(type);

        adProfileDao = new AdProfileDao(adProfileDaoConfig, this);
        otherProfileDao = new OtherProfileDao(otherProfileDaoConfig, this);
        userProfileDao = new UserProfileDao(userProfileDaoConfig, this);

        registerDao(AdProfile.class, adProfileDao);
        registerDao(OtherProfile.class, otherProfileDao);
        registerDao(UserProfile.class, userProfileDao);
    }

    /**
     * After clear, loads read from the database again instead of returning cached entity
     * instances.
     */
    public void clear() {
        adProfileDaoConfig.clearIdentityScope();
        otherProfileDaoConfig.clearIdentityScope();
        userProfileDaoConfig.clearIdentityScope();
    }

    public AdProfileDao getAdProfileDao() {
        return adProfileDao;
    }

    public OtherProfileDao getOtherProfileDao() {
        return otherProfileDao;
    }

    public UserProfileDao getUserProfileDao() {
        return userProfileDao;
    }

}
