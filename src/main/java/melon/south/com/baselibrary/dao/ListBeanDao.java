/*
 * Maps ListBean objects to rows of the LIST_BEAN SQLite table for greenDAO's AbstractDao, which
 * calls the methods here. Writes go through bindValues, which fills statement parameters in column
 * order. After an insert, updateKeyAfterInsert copies the new row id back into the entity. Reads
 * go through readKey and readEntity, which pull the same columns from a cursor starting at a given
 * offset. Properties, createTable, bindValues and readEntity must all keep the same column order,
 * because each one uses positions rather than names.
 */
package melon.south.com.baselibrary.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import melon.south.com.baselibrary.local.module.ListBean;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "LIST_BEAN".
*/
public class ListBeanDao extends AbstractDao<ListBean, Long> {

    /**
     * Table name, matching the quoted name used by createTable and dropTable.
     */
    public static final String TABLENAME = "LIST_BEAN";

    /**
     * Properties of entity ListBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first Property argument is the column's position, and it must match the order in
         * createTable and the cursor offsets in readEntity. Id is the only property marked as
         * primary key, and it maps to the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Account_id = new Property(1, int.class, "account_id", false, "ACCOUNT_ID");
        public final static Property User_id = new Property(2, int.class, "user_id", false, "USER_ID");
        public final static Property File_name = new Property(3, String.class, "file_name", false, "FILE_NAME");
        public final static Property Path = new Property(4, String.class, "path", false, "PATH");
        public final static Property ExcelPath = new Property(5, String.class, "excelPath", false, "EXCEL_PATH");
        public final static Property Add_time = new Property(6, String.class, "add_time", false, "ADD_TIME");
        public final static Property Is_del = new Property(7, int.class, "is_del", false, "IS_DEL");
        /**
         * Declared as boolean but held in an INTEGER column as 1 or 0; see bindValues and
         * readEntity.
         */
        public final static Property IsLocalDel = new Property(8, boolean.class, "isLocalDel", false, "IS_LOCAL_DEL");
    }

    public ListBeanDao(DaoConfig config) {
        super(config);
    }
    
    public ListBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With IF NOT EXISTS the statement does nothing when the table already exists. Without it,
        // creating an existing table raises an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"LIST_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ACCOUNT_ID\" INTEGER NOT NULL ," + // 1: account_id
                "\"USER_ID\" INTEGER NOT NULL ," + // 2: user_id
                "\"FILE_NAME\" TEXT," + // 3: file_name
                "\"PATH\" TEXT," + // 4: path
                "\"EXCEL_PATH\" TEXT," + // 5: excelPath
                "\"ADD_TIME\" TEXT," + // 6: add_time
                "\"IS_DEL\" INTEGER NOT NULL ," + // 7: is_del
                "\"IS_LOCAL_DEL\" INTEGER NOT NULL );"); // 8: isLocalDel
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // In the same way, ifExists keeps the drop from failing when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LIST_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ListBean entity) {
        // Statements are reused across rows, and the null fields below are skipped rather than
        // bound. Clearing first makes each skipped parameter NULL instead of keeping the previous
        // row's value.
        stmt.clearBindings();
 
        // Parameter indices are 1-based, so the column at position n in createTable is bound at
        // n+1. A null id leaves the key unbound, so SQLite assigns a new one on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // account_id, user_id and is_del are primitive ints for NOT NULL columns, so they are
        // bound every time.
        stmt.bindLong(2, entity.getAccount_id());
        stmt.bindLong(3, entity.getUser_id());
 
        String file_name = entity.getFile_name();
        if (file_name != null) {
            stmt.bindString(4, file_name);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(5, path);
        }
 
        String excelPath = entity.getExcelPath();
        if (excelPath != null) {
            stmt.bindString(6, excelPath);
        }
 
        String add_time = entity.getAdd_time();
        if (add_time != null) {
            stmt.bindString(7, add_time);
        }
        stmt.bindLong(8, entity.getIs_del());
        // Stores true as 1 and false as 0.
        stmt.bindLong(9, entity.getIsLocalDel() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ListBean entity) {
        // Wraps the platform statement so both overloads share the binding logic above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row; with offset 3, the id is
        // read from column 3 and account_id from column 4. A NULL id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ListBean readEntity(Cursor cursor, int offset) {
        ListBean entity = new ListBean();
        // Fills a blank entity through the overload below, so the column mapping lives in one
        // place.
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ListBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccount_id(cursor.getInt(offset + 1));
        entity.setUser_id(cursor.getInt(offset + 2));
        entity.setFile_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setExcelPath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAdd_time(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIs_del(cursor.getInt(offset + 7));
        // Any nonzero stored value reads back as true.
        entity.setIsLocalDel(cursor.getShort(offset + 8) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ListBean entity, long rowId) {
        // Called after an insert with the row id SQLite assigned, so the in-memory entity carries
        // its key from then on.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ListBean entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ListBean entity) {
        // Unlike getKey, this dereferences entity, so it must not be null. An entity with no id
        // counts as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that this entity has setters, so existing instances may
        // be refilled through the three-argument readEntity.
        return true;
    }
    
}
