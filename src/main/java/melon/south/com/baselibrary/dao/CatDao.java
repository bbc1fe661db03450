/*
 * Maps Cat objects to rows of the CAT table through greenDAO's hooks: bindValues writes fields as
 * statement parameters, and readKey and readEntity read them back from a cursor at an offset. The
 * primary key is the nullable Long sql_id in the SQL_ID column. The int id field is an ordinary
 * NOT NULL column that happens to be named "_id". The list field hardware_series_id is stored as
 * one TEXT value and passes through a StringProper converter in both directions.
 */
package melon.south.com.baselibrary.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import java.util.List;
import melon.south.com.baselibrary.local.module.Cat;
import melon.south.com.baselibrary.local.util.StringProper;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "CAT".
*/
public class CatDao extends AbstractDao<Cat, Long> {

    public static final String TABLENAME = "CAT";

    /**
     * Properties of entity Cat.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Sql_id has ordinal 0, so it is read at offset + 0 and bound at parameter 1. Id, at
         * ordinal 1, is not a key despite its "_id" column.
         */
        public final static Property Sql_id = new Property(0, Long.class, "sql_id", true, "SQL_ID");
        public final static Property Id = new Property(1, int.class, "id", false, "_id");
        public final static Property Cid = new Property(2, long.class, "cid", false, "CID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Sort_id = new Property(4, int.class, "sort_id", false, "SORT_ID");
        public final static Property Hardware_series_id = new Property(5, String.class, "hardware_series_id", false, "HARDWARE_SERIES_ID");
    }

    /**
     * One converter instance serves every bind and read made by this DAO.
     */
    private final StringProper hardware_series_idConverter = new StringProper();

    public CatDao(DaoConfig config) {
        super(config);
    }
    
    public CatDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CAT\" (" + //
                "\"SQL_ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: sql_id
                "\"_id\" INTEGER NOT NULL ," + // 1: id
                "\"CID\" INTEGER NOT NULL ," + // 2: cid
                "\"NAME\" TEXT," + // 3: name
                "\"SORT_ID\" INTEGER NOT NULL ," + // 4: sort_id
                "\"HARDWARE_SERIES_ID\" TEXT);"); // 5: hardware_series_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CAT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Cat entity) {
        // Clearing first means a null name or null list leaves its parameter NULL, rather than a
        // value from the previous entity bound to the reused statement.
        stmt.clearBindings();
 
        Long sql_id = entity.getSql_id();
        // When sql_id is null, SQL_ID is left NULL and SQLite assigns the AUTOINCREMENT key.
        if (sql_id != null) {
            stmt.bindLong(1, sql_id);
        }
        stmt.bindLong(2, entity.getId());
        stmt.bindLong(3, entity.getCid());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        stmt.bindLong(5, entity.getSort_id());
 
        List<String> hardware_series_id = entity.getHardware_series_id();
        // A null list is stored as SQL NULL and never reaches the converter.
        if (hardware_series_id != null) {
            stmt.bindString(6, hardware_series_idConverter.convertToDatabaseValue(hardware_series_id));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Cat entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read from SQL_ID at offset + 0, not from the "_id" column at offset + 1.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Cat readEntity(Cursor cursor, int offset) {
        Cat entity = new Cat();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Cat entity, int offset) {
        entity.setSql_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.getInt(offset + 1));
        entity.setCid(cursor.getLong(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSort_id(cursor.getInt(offset + 4));
        // A NULL column comes back as a null list; only non-NULL text is handed to the converter.
        entity.setHardware_series_id(cursor.isNull(offset + 5) ? null : hardware_series_idConverter.convertToEntityProperty(cursor.getString(offset + 5)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Cat entity, long rowId) {
        // The assigned row id becomes sql_id, so a later update or delete of this same object
        // targets the inserted row.
        entity.setSql_id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Cat entity) {
        if(entity != null) {
            return entity.getSql_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Cat entity) {
        // Only sql_id is checked, so a Cat with a nonzero id but a null sql_id still counts as
        // having no key.
        return entity.getSql_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
