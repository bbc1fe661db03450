/*
 * Maps ClassificationModule objects to the CLASSIFICATION_MODULE table for greenDAO. bindValues
 * writes the four fields as statement parameters 1 to 4, readEntity reads them back from cursor
 * offsets 0 to 3, and updateKeyAfterInsert stores the key SQLite assigns. The nullable Long id is
 * the primary key in the "_id" column. The list field hardware_series_id is stored as a single
 * TEXT column and passes through a StringProper converter on every write and read. The two
 * conversions must undo each other for a list to survive a round trip.
 */
package melon.south.com.baselibrary.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import java.util.List;
import melon.south.com.baselibrary.local.module.ClassificationModule;
import melon.south.com.baselibrary.local.util.StringProper;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "CLASSIFICATION_MODULE".
*/
public class ClassificationModuleDao extends AbstractDao<ClassificationModule, Long> {

    public static final String TABLENAME = "CLASSIFICATION_MODULE";

    /**
     * Properties of entity ClassificationModule.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        /**
         * Sort_id is a primitive long, so SORT_ID is NOT NULL and is bound and read without null
         * checks.
         */
        public final static Property Sort_id = new Property(2, long.class, "sort_id", false, "SORT_ID");
        public final static Property Hardware_series_id = new Property(3, String.class, "hardware_series_id", false, "HARDWARE_SERIES_ID");
    }

    /**
     * Shared by bindValues and readEntity so writes and reads use the same conversion.
     */
    private final StringProper hardware_series_idConverter = new StringProper();

    public ClassificationModuleDao(DaoConfig config) {
        super(config);
    }
    
    public ClassificationModuleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CLASSIFICATION_MODULE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"SORT_ID\" INTEGER NOT NULL ," + // 2: sort_id
                "\"HARDWARE_SERIES_ID\" TEXT);"); // 3: hardware_series_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CLASSIFICATION_MODULE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ClassificationModule entity) {
        // Bindings are cleared so a null name or null list leaves its parameter NULL, rather than
        // a value left by an earlier entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        // sort_id has ordinal 2, so it is bound as parameter 3 and read at offset + 2.
        stmt.bindLong(3, entity.getSort_id());
 
        List<String> hardware_series_id = entity.getHardware_series_id();
        if (hardware_series_id != null) {
            // A null list is skipped and stored as SQL NULL.
            stmt.bindString(4, hardware_series_idConverter.convertToDatabaseValue(hardware_series_id));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ClassificationModule entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset + 0 is the _id column, and a NULL there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ClassificationModule readEntity(Cursor cursor, int offset) {
        ClassificationModule entity = new ClassificationModule();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ClassificationModule entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSort_id(cursor.getLong(offset + 2));
        // NULL text becomes a null list without calling the converter.
        entity.setHardware_series_id(cursor.isNull(offset + 3) ? null : hardware_series_idConverter.convertToEntityProperty(cursor.getString(offset + 3)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ClassificationModule entity, long rowId) {
        // After this, hasKey returns true and getKey returns rowId for this object, so updates and
        // deletes reach the inserted row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ClassificationModule entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ClassificationModule entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
