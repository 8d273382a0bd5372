/*
 * Maps ResponseCode entities to rows of the RESPONSE_CODE table, with a nullable integer CODE
 * column, a nullable text DATA column and no primary key. greenDAO calls bindValues when writing
 * and the readEntity methods when loading. Both use the column order fixed in Properties.
 */
package com.torrano.freshone.beans;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "RESPONSE_CODE".
 */
public class ResponseCodeDao extends AbstractDao<ResponseCode, Void> {

    public static final String TABLENAME = "RESPONSE_CODE";

    /**
     * Properties of entity ResponseCode.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 and 1 match the cursor offsets in readEntity and, shifted by one, the 1-based
         * statement indexes in bindValues.
         */
        public final static Property Code = new Property(0, Integer.class, "code", false, "CODE");
        public final static Property Data = new Property(1, String.class, "data", false, "DATA");
    }


    public ResponseCodeDao(DaoConfig config) {
        super(config);
    }
    
    public ResponseCodeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ResponseCode entity) {
        // Clearing first means a null field leaves its slot NULL instead of holding a value bound
        // for an earlier entity, if the statement is reused.
        stmt.clearBindings();
 
        Integer code = entity.getCode();
        if (code != null) {
            stmt.bindLong(1, code);
        }
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(2, data);
        }
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // The key type is Void, so there is no key to read; getKey and updateKeyAfterInsert
        // likewise return null.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public ResponseCode readEntity(Cursor cursor, int offset) {
        // The isNull checks keep SQL NULL from being read as 0: a row with CODE NULL and DATA "x"
        // at offset 0 gives code null and data "x".
        ResponseCode entity = new ResponseCode( //
            cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0), // code
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // data
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ResponseCode entity, int offset) {
        entity.setCode(cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0));
        entity.setData(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(ResponseCode entity, long rowId) {
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(ResponseCode entity) {
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
