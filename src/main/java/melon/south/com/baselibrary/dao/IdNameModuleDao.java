/*
 * Shared greenDAO mapping for tables that hold only an autoincrement "_id" key and a nullable NAME
 * text column. Subclasses supply the table name to createTable and dropTable, and an empty entity
 * through newEntity. The base class does all binding, reading and key handling for any
 * IdNameModule subtype.
 */
package melon.south.com.baselibrary.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import melon.south.com.baselibrary.local.module.IdNameModule;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * What the DAOs of the id-and-name tables share: columns "_id" and "NAME".
*/
public abstract class IdNameModuleDao<T extends IdNameModule> extends AbstractDao<T, Long> {

    public IdNameModuleDao(DaoConfig config) {
        super(config);
    }
    
    public IdNameModuleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the named table. */
    protected static void createTable(Database db, boolean ifNotExists, String tableName) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // tableName is put between double quotes into the SQL as given, so it must be a plain
        // identifier.
        db.execSQL("CREATE TABLE " + constraint + "\"" + tableName + "\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT);"); // 1: name
    }

    /** Drops the named table. */
    protected static void dropTable(Database db, boolean ifExists, String tableName) {
        // Uses the same quoting of tableName as createTable.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + tableName + "\"";
        db.execSQL(sql);
    }

    /** A new entity with nothing set. */
    protected abstract T newEntity();

    /**
     * Clearing first matters because the statement is reused. A null id or name is skipped and
     * stays NULL, and a NULL id lets SQLite assign the key.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, T entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, T entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * The concrete type is known only to the subclass, so newEntity supplies the empty instance
     * that the in-place overload then fills.
     */
    @Override
    public T readEntity(Cursor cursor, int offset) {
        T entity = newEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, T entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /**
     * "_id" is an INTEGER PRIMARY KEY, so rowId is the new id and is written back to the entity.
     */
    @Override
    protected final Long updateKeyAfterInsert(T entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(T entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Needs a non-null entity, unlike getKey, which returns null for one.
     */
    @Override
    public boolean hasKey(T entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
