/*
 * Holds one DAO for each of five entity types over a single SQLite database and registers each
 * one, so the base session can route entity operations to it. The constructor clones each DAO's
 * configuration from the given map and gives every clone an identity scope of the requested type.
 * It then builds each DAO against its config and this session. clear() empties those identity
 * scopes, dropping cached entity instances so later loads build new ones.
 */
package com.torrano.freshone.beans;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig responseCodeDaoConfig;
    private final DaoConfig goodsTypeDaoConfig;
    private final DaoConfig catesDaoConfig;
    private final DaoConfig goodsDaoConfig;
    private final DaoConfig galleryDaoConfig;

    private final ResponseCodeDao responseCodeDao;
    private final GoodsTypeDao goodsTypeDao;
    private final CatesDao catesDao;
    private final GoodsDao goodsDao;
    private final galleryDao galleryDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope set up here private to this session instead of on the
        // config shared through the map. A map missing any of the five DAO classes makes get
        // return null, and clone then fails.
        responseCodeDaoConfig = daoConfigMap.get(ResponseCodeDao.class).clone();
        responseCodeDaoConfig.initIdentityScope(type);

        goodsTypeDaoConfig = daoConfigMap.get(GoodsTypeDao.class).clone();
        goodsTypeDaoConfig.initIdentityScope(type);

        catesDaoConfig = daoConfigMap.get(CatesDao.class).clone();
        catesDaoConfig.initIdentityScope(type);

        goodsDaoConfig = daoConfigMap.get(GoodsDao.class).clone();
        goodsDaoConfig.initIdentityScope(type);

        galleryDaoConfig = daoConfigMap.get(galleryDao.class).clone();
        galleryDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config has its scope, since each DAO keeps the config it
        // is given here.
        responseCodeDao = new ResponseCodeDao(responseCodeDaoConfig, this);
        goodsTypeDao = new GoodsTypeDao(goodsTypeDaoConfig, this);
        catesDao = new CatesDao(catesDaoConfig, this);
        goodsDao = new GoodsDao(goodsDaoConfig, this);
        galleryDao = new galleryDao(galleryDaoConfig, this);

        // Maps each entity class to its DAO, which is how the base session finds the DAO for an
        // entity passed to it.
        registerDao(ResponseCode.class, responseCodeDao);
        registerDao(GoodsType.class, goodsTypeDao);
        registerDao(Cates.class, catesDao);
        registerDao(Goods.class, goodsDao);
        registerDao(gallery.class, galleryDao);
    }
    
    public void clear() {
        responseCodeDaoConfig.getIdentityScope().clear();
        goodsTypeDaoConfig.getIdentityScope().clear();
        catesDaoConfig.getIdentityScope().clear();
        goodsDaoConfig.getIdentityScope().clear();
        galleryDaoConfig.getIdentityScope().clear();
    }

    public ResponseCodeDao getResponseCodeDao() {
        return responseCodeDao;
    }

    public GoodsTypeDao getGoodsTypeDao() {
        return goodsTypeDao;
    }

    public CatesDao getCatesDao() {
        return catesDao;
    }

    public GoodsDao getGoodsDao() {
        return goodsDao;
    }

    public galleryDao getGalleryDao() {
        return galleryDao;
    }

}
