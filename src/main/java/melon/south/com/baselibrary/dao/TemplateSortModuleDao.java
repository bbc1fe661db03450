/*
 * Keeps TemplateSortModule records in the TEMPLATE_SORT_MODULE table through greenDAO's
 * AbstractDao; each record holds a template id, a use time, a user id and an upload flag. Writing
 * an entity goes through bindValues, and for inserts also through updateKeyAfterInsert, which
 * stores the generated id. Reading goes through readKey and readEntity. These methods address
 * columns by position, so the order in Properties and createTable is part of the contract.
 */
package melon.south.com.baselibrary.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import melon.south.com.baselibrary.local.module.TemplateSortModule;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "TEMPLATE_SORT_MODULE".
*/
public class TemplateSortModuleDao extends AbstractDao<TemplateSortModule, Long> {

    public static final String TABLENAME = "TEMPLATE_SORT_MODULE";

    /**
     * Properties of entity TemplateSortModule.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TemplateId = new Property(1, String.class, "templateId", false, "TEMPLATE_ID");
        public final static Property UseTime = new Property(2, String.class, "useTime", false, "USE_TIME");
        public final static Property UserId = new Property(3, String.class, "userId", false, "USER_ID");
        /**
         * An int for a NOT NULL INTEGER column, so it never reads back as null; the three String
         * fields map to nullable TEXT columns.
         */
        public final static Property HasUpload = new Property(4, int.class, "hasUpload", false, "HAS_UPLOAD");
    }

    public TemplateSortModuleDao(DaoConfig config) {
        super(config);
    }
    
    public TemplateSortModuleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Chooses between failing and doing nothing when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TEMPLATE_SORT_MODULE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TEMPLATE_ID\" TEXT," + // 1: templateId
                "\"USE_TIME\" TEXT," + // 2: useTime
                "\"USER_ID\" TEXT," + // 3: userId
                "\"HAS_UPLOAD\" INTEGER NOT NULL );"); // 4: hasUpload
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists decides whether dropping a missing table is an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEMPLATE_SORT_MODULE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TemplateSortModule entity) {
        // Null strings below are not bound, so clearing the reused statement first makes them NULL
        // instead of an earlier entity's value.
        stmt.clearBindings();
 
        // Bound at index 1, because statement parameters count from 1 while column positions count
        // from 0. A null id lets SQLite pick the key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String templateId = entity.getTemplateId();
        if (templateId != null) {
            stmt.bindString(2, templateId);
        }
 
        String useTime = entity.getUseTime();
        if (useTime != null) {
            stmt.bindString(3, useTime);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(4, userId);
        }
        // Bound every time, since an int cannot be null.
        stmt.bindLong(5, entity.getHasUpload());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TemplateSortModule entity) {
        // Adapts the Android statement to the shared binding method.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset points at this entity's first column in the row; a NULL there means no key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TemplateSortModule readEntity(Cursor cursor, int offset) {
        TemplateSortModule entity = new TemplateSortModule();
        // Delegates, so new and existing entities are filled by the same code.
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TemplateSortModule entity, int offset) {
        // Columns are read at offset plus their positions 0 to 4. The TEXT columns are
        // null-checked; the int column is not.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTemplateId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUseTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setHasUpload(cursor.getInt(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TemplateSortModule entity, long rowId) {
        // Stores the row id from the insert on the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TemplateSortModule entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TemplateSortModule entity) {
        // entity must be non-null; without an id it is treated as not stored yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao update entities of this type in place.
        return true;
    }
    
}
