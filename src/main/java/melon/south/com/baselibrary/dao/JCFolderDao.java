/*
 * Maps JCFolder entities to the table JCFOLDER for greenDAO's AbstractDao. The Properties
 * ordinals, the createTable column order, the bind indexes and the cursor offsets all follow one
 * order: _id, USER_ID, NAME, STATUS. The autoincrement "_id" column is the key, and readKey,
 * getKey, hasKey and updateKeyAfterInsert all go through id.
 */
package melon.south.com.baselibrary.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import melon.south.com.baselibrary.local.module.JCFolder;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "JCFOLDER".
*/
public class JCFolderDao extends AbstractDao<JCFolder, Long> {

    public static final String TABLENAME = "JCFOLDER";

    /**
     * Properties of entity JCFolder.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * A primitive long, so the column is NOT NULL and is bound and read as a long without null
         * checks.
         */
        public final static Property User_id = new Property(1, long.class, "user_id", false, "USER_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Status = new Property(3, int.class, "status", false, "STATUS");
    }

    public JCFolderDao(DaoConfig config) {
        super(config);
    }
    
    public JCFolderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // USER_ID and STATUS are NOT NULL because they back primitives, while NAME is nullable.
        db.execSQL("CREATE TABLE " + constraint + "\"JCFOLDER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: user_id
                "\"NAME\" TEXT," + // 2: name
                "\"STATUS\" INTEGER NOT NULL );"); // 3: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"JCFOLDER\"";
        db.execSQL(sql);
    }

    /**
     * Bind index is ordinal + 1; for example status has ordinal 3 and binds at 4. Clearing first
     * keeps a null id or name from inheriting the last entity's value.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, JCFolder entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite picks the next key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bound unconditionally because the field is a primitive.
        stmt.bindLong(2, entity.getUser_id());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        stmt.bindLong(4, entity.getStatus());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, JCFolder entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public JCFolder readEntity(Cursor cursor, int offset) {
        JCFolder entity = new JCFolder();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /**
     * Offsets 0 to 3 relative to offset mirror bind indexes 1 to 4. Only the nullable id and name
     * are checked with isNull.
     */
    @Override
    public void readEntity(Cursor cursor, JCFolder entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUser_id(cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStatus(cursor.getInt(offset + 3));
     }
    
    /**
     * rowId equals the new "_id" because that column is an INTEGER PRIMARY KEY; storing it ties
     * the entity to its row.
     */
    @Override
    protected final Long updateKeyAfterInsert(JCFolder entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(JCFolder entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Dereferences entity directly, so the entity must be non-null. It returns false until an
     * insert or a read has set id.
     */
    @Override
    public boolean hasKey(JCFolder entity) {
        return entity.getId() != null;
    }

    /**
     * Reports that entities have setters, which the in-place readEntity and updateKeyAfterInsert
     * use.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
