/*
 * Stores LogoModule objects in the LOGO_MODULE table through greenDAO's AbstractDao. bindValues
 * copies the entity's fields into statement parameters for inserts and updates, and readEntity
 * rebuilds an entity from a cursor row. updateKeyAfterInsert writes the generated row id back
 * after an insert. The seven columns appear in one fixed order in Properties, createTable,
 * bindValues and readEntity, and each of these relies on positions, so a column that is added or
 * moved must change in all four.
 */
package melon.south.com.baselibrary.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import melon.south.com.baselibrary.local.module.LogoModule;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "LOGO_MODULE".
*/
public class LogoModuleDao extends AbstractDao<LogoModule, Long> {

    public static final String TABLENAME = "LOGO_MODULE";

    /**
     * Properties of entity LogoModule.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Position 0 is the "_id" primary key, and positions 1 to 6 follow the column order of
         * createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Path = new Property(1, String.class, "path", false, "PATH");
        public final static Property Local_path = new Property(2, String.class, "local_path", false, "LOCAL_PATH");
        /**
         * cat_id and industry_id are plain ints, matching the NOT NULL INTEGER columns; the String
         * properties map to nullable TEXT columns.
         */
        public final static Property Cat_id = new Property(3, int.class, "cat_id", false, "CAT_ID");
        public final static Property Cat_name = new Property(4, String.class, "cat_name", false, "CAT_NAME");
        public final static Property Industry_id = new Property(5, int.class, "industry_id", false, "INDUSTRY_ID");
        public final static Property Industry_name = new Property(6, String.class, "industry_name", false, "INDUSTRY_NAME");
    }

    public LogoModuleDao(DaoConfig config) {
        super(config);
    }
    
    public LogoModuleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true the statement becomes CREATE TABLE IF NOT EXISTS, so a second
        // call is harmless; when false, it fails if the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"LOGO_MODULE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PATH\" TEXT," + // 1: path
                "\"LOCAL_PATH\" TEXT," + // 2: local_path
                "\"CAT_ID\" INTEGER NOT NULL ," + // 3: cat_id
                "\"CAT_NAME\" TEXT," + // 4: cat_name
                "\"INDUSTRY_ID\" INTEGER NOT NULL ," + // 5: industry_id
                "\"INDUSTRY_NAME\" TEXT);"); // 6: industry_name
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is true, the drop passes silently if the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOGO_MODULE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LogoModule entity) {
        // Clears leftovers from the last use of this statement, because the null strings below are
        // left unbound and must end up NULL rather than repeating an earlier row.
        stmt.clearBindings();
 
        // Bound at index 1, one past the column's 0-based position, as every parameter here is.
        // With no id, the primary key is left for SQLite to assign.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(2, path);
        }
 
        String local_path = entity.getLocal_path();
        if (local_path != null) {
            stmt.bindString(3, local_path);
        }
        // Primitive, so it is always bound; a value of 0 is stored as 0, not NULL.
        stmt.bindLong(4, entity.getCat_id());
 
        String cat_name = entity.getCat_name();
        if (cat_name != null) {
            stmt.bindString(5, cat_name);
        }
        stmt.bindLong(6, entity.getIndustry_id());
 
        String industry_name = entity.getIndustry_name();
        if (industry_name != null) {
            stmt.bindString(7, industry_name);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LogoModule entity) {
        // Adapts the Android statement so the DatabaseStatement overload does the work.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key column at offset, which is the first column of this entity within the
        // cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public LogoModule readEntity(Cursor cursor, int offset) {
        LogoModule entity = new LogoModule();
        // Delegates to the filling overload, so reading a new entity and refilling an existing one
        // share the same code.
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, LogoModule entity, int offset) {
        // Each column is read at offset plus its position. TEXT columns are checked for NULL first
        // so they come back as null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLocal_path(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // NOT NULL columns are read with getInt and no null check.
        entity.setCat_id(cursor.getInt(offset + 3));
        entity.setCat_name(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIndustry_id(cursor.getInt(offset + 5));
        entity.setIndustry_name(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(LogoModule entity, long rowId) {
        // rowId is the id SQLite assigned on insert; storing it lets later updates and deletes
        // find this row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(LogoModule entity) {
        // Tolerates a null entity by returning null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LogoModule entity) {
        // Requires a non-null entity. Returns true once the entity has an id, whether it was set
        // by hand or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao treat these entities as mutable, so it may update
        // existing instances in place through readEntity.
        return true;
    }
    
}
