/*
 * Maps DevicesModule entities to rows of the SQLite table DEVICES_MODULE through the hooks that
 * greenDAO's AbstractDao calls when it inserts, loads, updates and deletes. Four places list the
 * same 40 columns in the same order: the Properties ordinals, the column list in createTable, the
 * 1-based indexes in bindValues and the cursor offsets in readEntity. A new column must go into
 * all four at the same position. The key is SQL_ID, not the "_id" column, and readKey, getKey,
 * hasKey and updateKeyAfterInsert all work on sql_id. Three list fields are turned into TEXT and
 * back by the converter fields.
 */
package melon.south.com.baselibrary.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import java.util.List;
import melon.south.com.baselibrary.local.module.DevicesModule;
import melon.south.com.baselibrary.local.util.ListConsumableBeanConvert;
import melon.south.com.baselibrary.local.util.StringProper;
import melon.south.com.baselibrary.module.ConsumableBean;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "DEVICES_MODULE".
*/
public class DevicesModuleDao extends AbstractDao<DevicesModule, Long> {

    /**
     * Matches the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "DEVICES_MODULE";

    /**
     * Properties of entity DevicesModule.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Sql_id is the only property whose fourth argument is true, so it is the primary key and
         * maps to SQL_ID; ordinal 0 means cursor offset+0 and bind index 1.
         */
        public final static Property Sql_id = new Property(0, Long.class, "sql_id", true, "SQL_ID");
        /**
         * Despite its name, "_id" is an ordinary nullable INTEGER column here, not the key, and it
         * is bound and read like any other nullable value.
         */
        public final static Property Id = new Property(1, Long.class, "id", false, "_id");
        public final static Property Type = new Property(2, int.class, "type", false, "TYPE");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Width_set_start = new Property(4, int.class, "width_set_start", false, "WIDTH_SET_START");
        public final static Property Width_set_end = new Property(5, int.class, "width_set_end", false, "WIDTH_SET_END");
        public final static Property Solubility_set_type = new Property(6, int.class, "solubility_set_type", false, "SOLUBILITY_SET_TYPE");
        public final static Property Solubility_set_default = new Property(7, int.class, "solubility_set_default", false, "SOLUBILITY_SET_DEFAULT");
        public final static Property Solubility_set_start = new Property(8, int.class, "solubility_set_start", false, "SOLUBILITY_SET_START");
        public final static Property Solubility_set_end = new Property(9, int.class, "solubility_set_end", false, "SOLUBILITY_SET_END");
        public final static Property Add_time = new Property(10, String.class, "add_time", false, "ADD_TIME");
        public final static Property Status = new Property(11, int.class, "status", false, "STATUS");
        public final static Property Print_method_id = new Property(12, String.class, "print_method_id", false, "PRINT_METHOD_ID");
        public final static Property Print_method_name = new Property(13, String.class, "print_method_name", false, "PRINT_METHOD_NAME");
        public final static Property Hardware_series_id = new Property(14, String.class, "hardware_series_id", false, "HARDWARE_SERIES_ID");
        public final static Property Thumb = new Property(15, String.class, "thumb", false, "THUMB");
        public final static Property Speed_min = new Property(16, int.class, "speed_min", false, "SPEED_MIN");
        public final static Property Speed_max = new Property(17, int.class, "speed_max", false, "SPEED_MAX");
        public final static Property Speed_default = new Property(18, int.class, "speed_default", false, "SPEED_DEFAULT");
        public final static Property Sort2 = new Property(19, int.class, "sort2", false, "SORT2");
        public final static Property Sort = new Property(20, int.class, "sort", false, "SORT");
        /**
         * The two offsets are floats in the entity but REAL in the table, and readEntity reads
         * them back with getFloat, so they keep float precision.
         */
        public final static Property Print_vertical_offset = new Property(21, float.class, "print_vertical_offset", false, "PRINT_VERTICAL_OFFSET");
        public final static Property Print_horizontal_offset = new Property(22, float.class, "print_horizontal_offset", false, "PRINT_HORIZONTAL_OFFSET");
        /**
         * Declared as String because the column stores text; the entity holds a
         * List<ConsumableBean>, which consumablesConverter turns into that text and back.
         */
        public final static Property Consumables = new Property(23, String.class, "consumables", false, "CONSUMABLES");
        public final static Property Interface_type = new Property(24, int.class, "interface_type", false, "INTERFACE_TYPE");
        public final static Property InterfaceName = new Property(25, String.class, "interfaceName", false, "INTERFACE_NAME");
        public final static Property Display_boot_page = new Property(26, int.class, "display_boot_page", false, "DISPLAY_BOOT_PAGE");
        public final static Property Blind_zone = new Property(27, String.class, "blind_zone", false, "BLIND_ZONE");
        public final static Property Is_wifi = new Property(28, int.class, "is_wifi", false, "IS_WIFI");
        public final static Property Print_align = new Property(29, int.class, "print_align", false, "PRINT_ALIGN");
        public final static Property Fake = new Property(30, int.class, "fake", false, "FAKE");
        public final static Property SecurityAction = new Property(31, int.class, "securityAction", false, "SECURITY_ACTION");
        public final static Property ModelName = new Property(32, String.class, "modelName", false, "MODEL_NAME");
        public final static Property Paccuracy = new Property(33, int.class, "paccuracy", false, "PACCURACY");
        public final static Property PaccuracyName = new Property(34, String.class, "paccuracyName", false, "PACCURACY_NAME");
        /**
         * Also stored as TEXT, while the entity holds a List<String>; the same holds for
         * WifiNotSupportVersions, each through its own converter.
         */
        public final static Property Rfid_support_versions = new Property(35, String.class, "rfid_support_versions", false, "RFID_SUPPORT_VERSIONS");
        public final static Property WifiNotSupportVersions = new Property(36, String.class, "wifiNotSupportVersions", false, "WIFI_NOT_SUPPORT_VERSIONS");
        public final static Property PDirection = new Property(37, int.class, "pDirection", false, "P_DIRECTION");
        /**
         * The two defaults are doubles stored as REAL NOT NULL and read with getDouble.
         */
        public final static Property DefaultWidth = new Property(38, double.class, "defaultWidth", false, "DEFAULT_WIDTH");
        public final static Property DefaultHeigth = new Property(39, double.class, "defaultHeigth", false, "DEFAULT_HEIGTH");
    }

    /**
     * Each converter is created once per DAO and is used in both directions, by bindValues on
     * write and by readEntity on read.
     */
    private final ListConsumableBeanConvert consumablesConverter = new ListConsumableBeanConvert();
    private final StringProper rfid_support_versionsConverter = new StringProper();
    private final StringProper wifiNotSupportVersionsConverter = new StringProper();

    /**
     * Takes the column and statement setup from config, without a session.
     */
    public DevicesModuleDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Takes config as above and also attaches this DAO to the given session.
     */
    public DevicesModuleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space keeps the keyword separate from the quoted table name.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NOT NULL is placed on exactly the columns backed by Java primitives, which bindValues
        // always binds. Boxed and reference fields get nullable columns, which may be left
        // unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"DEVICES_MODULE\" (" + //
                "\"SQL_ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: sql_id
                "\"_id\" INTEGER," + // 1: id
                "\"TYPE\" INTEGER NOT NULL ," + // 2: type
                "\"NAME\" TEXT," + // 3: name
                "\"WIDTH_SET_START\" INTEGER NOT NULL ," + // 4: width_set_start
                "\"WIDTH_SET_END\" INTEGER NOT NULL ," + // 5: width_set_end
                "\"SOLUBILITY_SET_TYPE\" INTEGER NOT NULL ," + // 6: solubility_set_type
                "\"SOLUBILITY_SET_DEFAULT\" INTEGER NOT NULL ," + // 7: solubility_set_default
                "\"SOLUBILITY_SET_START\" INTEGER NOT NULL ," + // 8: solubility_set_start
                "\"SOLUBILITY_SET_END\" INTEGER NOT NULL ," + // 9: solubility_set_end
                "\"ADD_TIME\" TEXT," + // 10: add_time
                "\"STATUS\" INTEGER NOT NULL ," + // 11: status
                "\"PRINT_METHOD_ID\" TEXT," + // 12: print_method_id
                "\"PRINT_METHOD_NAME\" TEXT," + // 13: print_method_name
                "\"HARDWARE_SERIES_ID\" TEXT," + // 14: hardware_series_id
                "\"THUMB\" TEXT," + // 15: thumb
                "\"SPEED_MIN\" INTEGER NOT NULL ," + // 16: speed_min
                "\"SPEED_MAX\" INTEGER NOT NULL ," + // 17: speed_max
                "\"SPEED_DEFAULT\" INTEGER NOT NULL ," + // 18: speed_default
                "\"SORT2\" INTEGER NOT NULL ," + // 19: sort2
                "\"SORT\" INTEGER NOT NULL ," + // 20: sort
                "\"PRINT_VERTICAL_OFFSET\" REAL NOT NULL ," + // 21: print_vertical_offset
                "\"PRINT_HORIZONTAL_OFFSET\" REAL NOT NULL ," + // 22: print_horizontal_offset
                "\"CONSUMABLES\" TEXT," + // 23: consumables
                "\"INTERFACE_TYPE\" INTEGER NOT NULL ," + // 24: interface_type
                "\"INTERFACE_NAME\" TEXT," + // 25: interfaceName
                "\"DISPLAY_BOOT_PAGE\" INTEGER NOT NULL ," + // 26: display_boot_page
                "\"BLIND_ZONE\" TEXT," + // 27: blind_zone
                "\"IS_WIFI\" INTEGER NOT NULL ," + // 28: is_wifi
                "\"PRINT_ALIGN\" INTEGER NOT NULL ," + // 29: print_align
                "\"FAKE\" INTEGER NOT NULL ," + // 30: fake
                "\"SECURITY_ACTION\" INTEGER NOT NULL ," + // 31: securityAction
                "\"MODEL_NAME\" TEXT," + // 32: modelName
                "\"PACCURACY\" INTEGER NOT NULL ," + // 33: paccuracy
                "\"PACCURACY_NAME\" TEXT," + // 34: paccuracyName
                "\"RFID_SUPPORT_VERSIONS\" TEXT," + // 35: rfid_support_versions
                "\"WIFI_NOT_SUPPORT_VERSIONS\" TEXT," + // 36: wifiNotSupportVersions
                "\"P_DIRECTION\" INTEGER NOT NULL ," + // 37: pDirection
                "\"DEFAULT_WIDTH\" REAL NOT NULL ," + // 38: defaultWidth
                "\"DEFAULT_HEIGTH\" REAL NOT NULL );"); // 39: defaultHeigth
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL fail instead of doing
        // nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEVICES_MODULE\"";
        db.execSQL(sql);
    }

    /**
     * Bind index is property ordinal + 1. For example Consumables has ordinal 23, so it binds at
     * 24, and readEntity reads it at offset + 23. A null reference field is skipped, which leaves
     * that parameter NULL.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DevicesModule entity) {
        // Statements are reused between entities, and bindings persist until cleared. Without
        // this, a field that is null now would keep the previous entity's value.
        stmt.clearBindings();
 
        // A null sql_id leaves parameter 1 NULL. On insert, SQLite then assigns the next key of
        // the INTEGER PRIMARY KEY AUTOINCREMENT column.
        Long sql_id = entity.getSql_id();
        if (sql_id != null) {
            stmt.bindLong(1, sql_id);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
        // Primitive fields are bound unconditionally, which satisfies their NOT NULL columns.
        stmt.bindLong(3, entity.getType());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        stmt.bindLong(5, entity.getWidth_set_start());
        stmt.bindLong(6, entity.getWidth_set_end());
        stmt.bindLong(7, entity.getSolubility_set_type());
        stmt.bindLong(8, entity.getSolubility_set_default());
        stmt.bindLong(9, entity.getSolubility_set_start());
        stmt.bindLong(10, entity.getSolubility_set_end());
 
        String add_time = entity.getAdd_time();
        if (add_time != null) {
            stmt.bindString(11, add_time);
        }
        stmt.bindLong(12, entity.getStatus());
 
        String print_method_id = entity.getPrint_method_id();
        if (print_method_id != null) {
            stmt.bindString(13, print_method_id);
        }
 
        String print_method_name = entity.getPrint_method_name();
        if (print_method_name != null) {
            stmt.bindString(14, print_method_name);
        }
 
        String hardware_series_id = entity.getHardware_series_id();
        if (hardware_series_id != null) {
            stmt.bindString(15, hardware_series_id);
        }
 
        String thumb = entity.getThumb();
        if (thumb != null) {
            stmt.bindString(16, thumb);
        }
        stmt.bindLong(17, entity.getSpeed_min());
        stmt.bindLong(18, entity.getSpeed_max());
        stmt.bindLong(19, entity.getSpeed_default());
        stmt.bindLong(20, entity.getSort2());
        stmt.bindLong(21, entity.getSort());
        stmt.bindDouble(22, entity.getPrint_vertical_offset());
        stmt.bindDouble(23, entity.getPrint_horizontal_offset());
 
        // The converter is called only for a non-null list. A null list leaves the column NULL,
        // and readEntity turns that back into null without calling the converter.
        List<ConsumableBean> consumables = entity.getConsumables();
        if (consumables != null) {
            stmt.bindString(24, consumablesConverter.convertToDatabaseValue(consumables));
        }
        stmt.bindLong(25, entity.getInterface_type());
 
        String interfaceName = entity.getInterfaceName();
        if (interfaceName != null) {
            stmt.bindString(26, interfaceName);
        }
        stmt.bindLong(27, entity.getDisplay_boot_page());
 
        String blind_zone = entity.getBlind_zone();
        if (blind_zone != null) {
            stmt.bindString(28, blind_zone);
        }
        stmt.bindLong(29, entity.getIs_wifi());
        stmt.bindLong(30, entity.getPrint_align());
        stmt.bindLong(31, entity.getFake());
        stmt.bindLong(32, entity.getSecurityAction());
 
        String modelName = entity.getModelName();
        if (modelName != null) {
            stmt.bindString(33, modelName);
        }
        stmt.bindLong(34, entity.getPaccuracy());
 
        String paccuracyName = entity.getPaccuracyName();
        if (paccuracyName != null) {
            stmt.bindString(35, paccuracyName);
        }
 
        // Both version lists follow the same rule, each through its own StringProper instance.
        List<String> rfid_support_versions = entity.getRfid_support_versions();
        if (rfid_support_versions != null) {
            stmt.bindString(36, rfid_support_versionsConverter.convertToDatabaseValue(rfid_support_versions));
        }
 
        List<String> wifiNotSupportVersions = entity.getWifiNotSupportVersions();
        if (wifiNotSupportVersions != null) {
            stmt.bindString(37, wifiNotSupportVersionsConverter.convertToDatabaseValue(wifiNotSupportVersions));
        }
        // The last three parameters, 38 to 40, match ordinals 37 to 39, the final columns in
        // createTable.
        stmt.bindLong(38, entity.getPDirection());
        stmt.bindDouble(39, entity.getDefaultWidth());
        stmt.bindDouble(40, entity.getDefaultHeigth());
    }

    /**
     * Wraps the platform statement so that both overloads share the single binding path above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DevicesModule entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    /**
     * The key is the first of this entity's columns, so it is read at offset + 0. A NULL key
     * yields null rather than 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds an empty entity and fills it through the in-place overload, so the column mapping
     * lives in one place.
     */
    @Override
    public DevicesModule readEntity(Cursor cursor, int offset) {
        DevicesModule entity = new DevicesModule();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /**
     * Columns start at offset, so a cursor that carries other columns first can still be read.
     * Nullable columns are checked with isNull; NOT NULL primitive columns are read directly.
     */
    @Override
    public void readEntity(Cursor cursor, DevicesModule entity, int offset) {
        entity.setSql_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setWidth_set_start(cursor.getInt(offset + 4));
        entity.setWidth_set_end(cursor.getInt(offset + 5));
        entity.setSolubility_set_type(cursor.getInt(offset + 6));
        entity.setSolubility_set_default(cursor.getInt(offset + 7));
        entity.setSolubility_set_start(cursor.getInt(offset + 8));
        entity.setSolubility_set_end(cursor.getInt(offset + 9));
        entity.setAdd_time(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setStatus(cursor.getInt(offset + 11));
        entity.setPrint_method_id(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPrint_method_name(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setHardware_series_id(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setThumb(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setSpeed_min(cursor.getInt(offset + 16));
        entity.setSpeed_max(cursor.getInt(offset + 17));
        entity.setSpeed_default(cursor.getInt(offset + 18));
        entity.setSort2(cursor.getInt(offset + 19));
        entity.setSort(cursor.getInt(offset + 20));
        // getFloat matches the float fields, even though the column type is REAL.
        entity.setPrint_vertical_offset(cursor.getFloat(offset + 21));
        entity.setPrint_horizontal_offset(cursor.getFloat(offset + 22));
        // The converter receives only non-null text, which mirrors the null check in bindValues.
        entity.setConsumables(cursor.isNull(offset + 23) ? null : consumablesConverter.convertToEntityProperty(cursor.getString(offset + 23)));
        entity.setInterface_type(cursor.getInt(offset + 24));
        entity.setInterfaceName(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setDisplay_boot_page(cursor.getInt(offset + 26));
        entity.setBlind_zone(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setIs_wifi(cursor.getInt(offset + 28));
        entity.setPrint_align(cursor.getInt(offset + 29));
        entity.setFake(cursor.getInt(offset + 30));
        entity.setSecurityAction(cursor.getInt(offset + 31));
        entity.setModelName(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setPaccuracy(cursor.getInt(offset + 33));
        entity.setPaccuracyName(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        // Both version lists are rebuilt by their own converter, only when the column is not NULL.
        entity.setRfid_support_versions(cursor.isNull(offset + 35) ? null : rfid_support_versionsConverter.convertToEntityProperty(cursor.getString(offset + 35)));
        entity.setWifiNotSupportVersions(cursor.isNull(offset + 36) ? null : wifiNotSupportVersionsConverter.convertToEntityProperty(cursor.getString(offset + 36)));
        entity.setPDirection(cursor.getInt(offset + 37));
        entity.setDefaultWidth(cursor.getDouble(offset + 38));
        entity.setDefaultHeigth(cursor.getDouble(offset + 39));
     }
    
    /**
     * SQL_ID is an INTEGER PRIMARY KEY, so SQLite's rowId equals the new key. Storing it on the
     * entity lets later updates and deletes find the row.
     */
    @Override
    protected final Long updateKeyAfterInsert(DevicesModule entity, long rowId) {
        entity.setSql_id(rowId);
        return rowId;
    }
    
    /**
     * Returns null for a null entity and also for an entity not yet inserted.
     */
    @Override
    public Long getKey(DevicesModule entity) {
        if(entity != null) {
            return entity.getSql_id();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this dereferences entity directly, so the entity must be non-null. It returns
     * false until an insert or a read has set sql_id.
     */
    @Override
    public boolean hasKey(DevicesModule entity) {
        return entity.getSql_id() != null;
    }

    /**
     * Reports that entities of this type have setters, which the in-place readEntity and
     * updateKeyAfterInsert rely on.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
