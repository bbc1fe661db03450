/*
 * Maps BannerModule objects to rows of the BANNER_MODULE SQLite table through the hooks greenDAO's
 * AbstractDao calls when it inserts, updates, loads or deletes. Writes go through bindValues,
 * which fills statement parameters in column order. Reads go through readKey and readEntity, which
 * pull the same columns back from a cursor starting at a given offset. The nullable Long id is the
 * primary key: a row inserted with a null id gets its key from SQLite, and updateKeyAfterInsert
 * copies that key back onto the entity. Column positions in Properties, createTable, bindValues
 * and readEntity must stay in step.
 */
package melon.south.com.baselibrary.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import melon.south.com.baselibrary.local.module.BannerModule;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "BANNER_MODULE".
*/
public class BannerModuleDao extends AbstractDao<BannerModule, Long> {

    /**
     * Matches the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "BANNER_MODULE";

    /**
     * Properties of entity BannerModule.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property's ordinal is the cursor offset used in readEntity and one less than the
         * bind index in bindValues, so Status, with ordinal 6, is bound at parameter 7 and read at
         * offset + 6. Id is the only primary key and maps to the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Path = new Property(2, String.class, "path", false, "PATH");
        public final static Property Url = new Property(3, String.class, "url", false, "URL");
        public final static Property Local_path = new Property(4, String.class, "local_path", false, "LOCAL_PATH");
        public final static Property Add_time = new Property(5, String.class, "add_time", false, "ADD_TIME");
        /**
         * Status, Sort, Type_id and Type_code are primitive ints, so their columns are NOT NULL
         * and they are bound and read without null checks.
         */
        public final static Property Status = new Property(6, int.class, "status", false, "STATUS");
        public final static Property Sort = new Property(7, int.class, "sort", false, "SORT");
        public final static Property Type_id = new Property(8, int.class, "type_id", false, "TYPE_ID");
        public final static Property Type_code = new Property(9, int.class, "type_code", false, "TYPE_CODE");
        public final static Property Type_name = new Property(10, String.class, "type_name", false, "TYPE_NAME");
    }

    public BannerModuleDao(DaoConfig config) {
        super(config);
    }
    
    public BannerModuleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is false, the CREATE statement throws if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"BANNER_MODULE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"PATH\" TEXT," + // 2: path
                "\"URL\" TEXT," + // 3: url
                "\"LOCAL_PATH\" TEXT," + // 4: local_path
                "\"ADD_TIME\" TEXT," + // 5: add_time
                "\"STATUS\" INTEGER NOT NULL ," + // 6: status
                "\"SORT\" INTEGER NOT NULL ," + // 7: sort
                "\"TYPE_ID\" INTEGER NOT NULL ," + // 8: type_id
                "\"TYPE_CODE\" INTEGER NOT NULL ," + // 9: type_code
                "\"TYPE_NAME\" TEXT);"); // 10: type_name
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BANNER_MODULE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BannerModule entity) {
        // The statement can be reused across entities, so bindings are cleared first. A field
        // skipped below because it is null then stays SQL NULL instead of keeping the previous
        // entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite assigns a new AUTOINCREMENT key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(3, path);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }
 
        String local_path = entity.getLocal_path();
        if (local_path != null) {
            stmt.bindString(5, local_path);
        }
 
        String add_time = entity.getAdd_time();
        if (add_time != null) {
            stmt.bindString(6, add_time);
        }
        // Primitive getters cannot return null, so these four parameters are bound for every
        // entity.
        stmt.bindLong(7, entity.getStatus());
        stmt.bindLong(8, entity.getSort());
        stmt.bindLong(9, entity.getType_id());
        stmt.bindLong(10, entity.getType_code());
 
        String type_name = entity.getType_name();
        if (type_name != null) {
            stmt.bindString(11, type_name);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BannerModule entity) {
        // Wraps the raw Android statement so both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row. It is 0 for a plain query
        // and larger when these columns follow another table's columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public BannerModule readEntity(Cursor cursor, int offset) {
        BannerModule entity = new BannerModule();
        // Delegates to the filling overload so creating a new object and refreshing an existing
        // one share the same column mapping.
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, BannerModule entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLocal_path(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAdd_time(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // These columns are NOT NULL, so no isNull check is made.
        entity.setStatus(cursor.getInt(offset + 6));
        entity.setSort(cursor.getInt(offset + 7));
        entity.setType_id(cursor.getInt(offset + 8));
        entity.setType_code(cursor.getInt(offset + 9));
        entity.setType_name(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(BannerModule entity, long rowId) {
        // rowId is the value SQLite assigned, and with an INTEGER PRIMARY KEY column it equals
        // _id. For example, rowId 42 makes getId() return 42, so later updates of this object
        // target the inserted row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(BannerModule entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BannerModule entity) {
        // A false result means the entity has no key yet, for example because it was never
        // inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class update existing rows and refresh entities in place.
        return true;
    }
    
}
