/*
 * Persists PrintOffsetModule objects in the PRINT_OFFSET_MODULE table through greenDAO's
 * AbstractDao; each row holds an id key, a text identifier and two nullable float offsets.
 * bindValues turns an entity into statement parameters, and readEntity turns a cursor row back
 * into an entity. updateKeyAfterInsert hands the inserted row id back to the entity. All three use
 * column positions, which must stay in step with Properties and createTable.
 */
package melon.south.com.baselibrary.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import melon.south.com.baselibrary.local.module.PrintOffsetModule;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "PRINT_OFFSET_MODULE".
*/
public class PrintOffsetModuleDao extends AbstractDao<PrintOffsetModule, Long> {

    public static final String TABLENAME = "PRINT_OFFSET_MODULE";

    /**
     * Properties of entity PrintOffsetModule.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BluetoothNumber = new Property(1, String.class, "bluetoothNumber", false, "BLUETOOTH_NUMBER");
        /**
         * A boxed Float, so a missing offset can be stored and read back as null instead of 0.
         */
        public final static Property VOffset = new Property(2, Float.class, "vOffset", false, "V_OFFSET");
        public final static Property HOffset = new Property(3, Float.class, "hOffset", false, "H_OFFSET");
    }

    public PrintOffsetModuleDao(DaoConfig config) {
        super(config);
    }
    
    public PrintOffsetModuleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The offsets are REAL columns without NOT NULL, so every column except the key may hold
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"PRINT_OFFSET_MODULE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"BLUETOOTH_NUMBER\" TEXT," + // 1: bluetoothNumber
                "\"V_OFFSET\" REAL," + // 2: vOffset
                "\"H_OFFSET\" REAL);"); // 3: hOffset
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRINT_OFFSET_MODULE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PrintOffsetModule entity) {
        // Needed because each null field below is skipped. After clearing, a skipped parameter is
        // NULL rather than a value left from the previous entity bound to this reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String bluetoothNumber = entity.getBluetoothNumber();
        if (bluetoothNumber != null) {
            stmt.bindString(2, bluetoothNumber);
        }
 
        // A Float is widened to double for binding. Widening is exact, so 1.25f is stored as 1.25
        // and reads back unchanged through getFloat.
        Float vOffset = entity.getVOffset();
        if (vOffset != null) {
            stmt.bindDouble(3, vOffset);
        }
 
        Float hOffset = entity.getHOffset();
        if (hOffset != null) {
            stmt.bindDouble(4, hOffset);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PrintOffsetModule entity) {
        // Lets the Android SQLiteStatement path reuse the binding logic above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column gives null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PrintOffsetModule readEntity(Cursor cursor, int offset) {
        PrintOffsetModule entity = new PrintOffsetModule();
        // Fills a new blank entity through the overload below.
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PrintOffsetModule entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBluetoothNumber(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // Checks for NULL first, so a NULL column becomes a null offset rather than a number,
        // which keeps "no offset" distinct from a zero offset.
        entity.setVOffset(cursor.isNull(offset + 2) ? null : cursor.getFloat(offset + 2));
        entity.setHOffset(cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PrintOffsetModule entity, long rowId) {
        // Copies the row id SQLite generated into the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PrintOffsetModule entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PrintOffsetModule entity) {
        // entity must be non-null; a null id means the entity has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true marks these entities as updatable in place by AbstractDao.
        return true;
    }
    
}
