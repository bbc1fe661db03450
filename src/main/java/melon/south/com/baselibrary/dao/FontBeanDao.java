/*
 * Maps FontBean entities to the four-column table FONT_BEAN for greenDAO's AbstractDao. The
 * Properties ordinals, the createTable column order, the bind indexes and the cursor offsets all
 * follow one order: _id, NAME, FONT_TYPE, PATH. The "_id" column is the autoincrement key, and the
 * key methods read and write it through getId and setId.
 */
package melon.south.com.baselibrary.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import melon.south.com.baselibrary.local.module.FontBean;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "FONT_BEAN".
*/
public class FontBeanDao extends AbstractDao<FontBean, Long> {

    public static final String TABLENAME = "FONT_BEAN";

    /**
     * Properties of entity FontBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The only primary-key property; ordinal 0 means bind index 1 and cursor offset + 0.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Font_type = new Property(2, int.class, "font_type", false, "FONT_TYPE");
        public final static Property Path = new Property(3, String.class, "path", false, "PATH");
    }

    public FontBeanDao(DaoConfig config) {
        super(config);
    }
    
    public FontBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // FONT_TYPE is NOT NULL because it backs a primitive int, while NAME and PATH are nullable
        // text.
        db.execSQL("CREATE TABLE " + constraint + "\"FONT_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"FONT_TYPE\" INTEGER NOT NULL ," + // 2: font_type
                "\"PATH\" TEXT);"); // 3: path
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FONT_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FontBean entity) {
        // Clears bindings from the previously bound entity, so that a skipped null field really
        // ends up NULL.
        stmt.clearBindings();
 
        // A null id leaves the parameter NULL, so SQLite assigns a new key on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        // Bound unconditionally because the field is a primitive.
        stmt.bindLong(3, entity.getFont_type());
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(4, path);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FontBean entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    /**
     * A NULL key column yields null rather than 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public FontBean readEntity(Cursor cursor, int offset) {
        FontBean entity = new FontBean();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /**
     * Offsets 0 to 3 relative to offset match bind indexes 1 to 4. Only the NOT NULL font_type is
     * read without an isNull check.
     */
    @Override
    public void readEntity(Cursor cursor, FontBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFont_type(cursor.getInt(offset + 2));
        entity.setPath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /**
     * The key column is an INTEGER PRIMARY KEY, so rowId is the new id. It is stored so that later
     * updates and deletes address the same row.
     */
    @Override
    protected final Long updateKeyAfterInsert(FontBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(FontBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Dereferences entity without a null check, so it needs a non-null entity. It returns false
     * before the first insert.
     */
    @Override
    public boolean hasKey(FontBean entity) {
        return entity.getId() != null;
    }

    /**
     * Reports that entities have setters, as the in-place readEntity and updateKeyAfterInsert
     * require.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
