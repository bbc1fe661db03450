/*
 * Maps PrintDataBean objects to rows of the PRINT_DATA_BEAN SQLite table for greenDAO, keyed by a
 * nullable Long "_id". One column order is shared by the Properties ordinals, the createTable
 * column list, the 1-based parameter slots in both bindValues overloads and the cursor positions
 * in readKey and both readEntity methods: a column sits at ordinal n, parameter n + 1 and cursor
 * position offset + n. The AbstractDao base class calls bindValues before writing a row and
 * updateKeyAfterInsert after an insert. It calls readEntity to turn query rows back into objects.
 */
package melon.south.com.baselibrary.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import melon.south.com.baselibrary.module.PrintDataBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "PRINT_DATA_BEAN".
*/
public class PrintDataBeanDao extends AbstractDao<PrintDataBean, Long> {

    /**
     * Table name for this entity. createTable and dropTable repeat it as a quoted literal instead
     * of reading this constant, so renaming the table means changing all three places.
     */
    public static final String TABLENAME = "PRINT_DATA_BEAN";

    /**
     * Properties of entity PrintDataBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property holds its ordinal, Java type, entity field name, primary-key flag and
         * column name. The ordinal is the cursor position relative to offset, and the ordinal plus
         * one is the statement slot. Id is the only property flagged as primary key, and it maps
         * to the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Machine_type = new Property(1, String.class, "machine_type", false, "MACHINE_TYPE");
        public final static Property Phone_brand = new Property(2, String.class, "phone_brand", false, "PHONE_BRAND");
        public final static Property System_version = new Property(3, String.class, "system_version", false, "SYSTEM_VERSION");
        public final static Property Province = new Property(4, String.class, "province", false, "PROVINCE");
        public final static Property Longitude = new Property(5, String.class, "longitude", false, "LONGITUDE");
        public final static Property Templete_id = new Property(6, String.class, "templete_id", false, "TEMPLETE_ID");
        public final static Property User_id = new Property(7, String.class, "user_id", false, "USER_ID");
        public final static Property Street = new Property(8, String.class, "street", false, "STREET");
        public final static Property Latitude = new Property(9, String.class, "latitude", false, "LATITUDE");
        public final static Property Number = new Property(10, String.class, "number", false, "NUMBER");
        public final static Property City = new Property(11, String.class, "city", false, "CITY");
        public final static Property District = new Property(12, String.class, "district", false, "DISTRICT");
        public final static Property System_type = new Property(13, String.class, "system_type", false, "SYSTEM_TYPE");
        public final static Property Country = new Property(14, String.class, "country", false, "COUNTRY");
        public final static Property Add_time = new Property(15, String.class, "add_time", false, "ADD_TIME");
        public final static Property Machine_id = new Property(16, String.class, "machine_id", false, "MACHINE_ID");
        public final static Property Lang = new Property(17, String.class, "lang", false, "LANG");
        /**
         * Column names are the field names upper-cased, so rfid_serial_number becomes
         * RFID_SERIAL_NUMBER. Ordinal 18 means statement slot 19 and cursor position offset + 18.
         */
        public final static Property Rfid_serial_number = new Property(18, String.class, "rfid_serial_number", false, "RFID_SERIAL_NUMBER");
        public final static Property One_code = new Property(19, String.class, "one_code", false, "ONE_CODE");
        public final static Property Unique_value = new Property(20, String.class, "unique_value", false, "UNIQUE_VALUE");
        public final static Property Rfid_print_number = new Property(21, String.class, "rfid_print_number", false, "RFID_PRINT_NUMBER");
        public final static Property Hardware_version = new Property(22, String.class, "hardware_version", false, "HARDWARE_VERSION");
        public final static Property Firmware_version = new Property(23, String.class, "firmware_version", false, "FIRMWARE_VERSION");
        public final static Property Software_version = new Property(24, String.class, "software_version", false, "SOFTWARE_VERSION");
        public final static Property Application_version = new Property(25, String.class, "application_version", false, "APPLICATION_VERSION");
        /**
         * Ordinals 26 to 29 are the first primitive-typed properties. Their columns are declared
         * NOT NULL, so the code binds and reads them with no null check.
         */
        public final static Property Print_style = new Property(26, int.class, "print_style", false, "PRINT_STYLE");
        public final static Property Status = new Property(27, int.class, "status", false, "STATUS");
        public final static Property Record_type = new Property(28, int.class, "record_type", false, "RECORD_TYPE");
        /**
         * A double stored in a REAL column. The camel-case field name is split with an underscore
         * to give PAPER_LENGTH, unlike the snake_case fields above, whose names are only
         * upper-cased.
         */
        public final static Property PaperLength = new Property(29, double.class, "paperLength", false, "PAPER_LENGTH");
        public final static Property Success_times = new Property(30, String.class, "success_times", false, "SUCCESS_TIMES");
        public final static Property All_times = new Property(31, String.class, "all_times", false, "ALL_TIMES");
        /**
         * Booleans such as this one and MachineStatus are stored as INTEGER. bindValues writes 1
         * or 0, and readEntity turns any nonzero value back into true.
         */
        public final static Property CloudTemplate = new Property(32, boolean.class, "cloudTemplate", false, "CLOUD_TEMPLATE");
        public final static Property MacNo = new Property(33, String.class, "macNo", false, "MAC_NO");
        public final static Property RibbonUsed = new Property(34, double.class, "ribbonUsed", false, "RIBBON_USED");
        public final static Property RecordSource = new Property(35, int.class, "recordSource", false, "RECORD_SOURCE");
        public final static Property MachineStatus = new Property(36, boolean.class, "machineStatus", false, "MACHINE_STATUS");
        public final static Property PrintedProcess = new Property(37, String.class, "printedProcess", false, "PRINTED_PROCESS");
        public final static Property SourceId = new Property(38, String.class, "sourceId", false, "SOURCE_ID");
        public final static Property Width = new Property(39, String.class, "width", false, "WIDTH");
        /**
         * Height, at ordinal 40, is the last of the 41 properties, so statements for this table
         * carry 41 parameters.
         */
        public final static Property Height = new Property(40, String.class, "height", false, "HEIGHT");
    }


    /**
     * Constructor with no session. The DaoConfig supplies the table and property metadata the base
     * class works from.
     */
    public PrintDataBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Constructor that also links the DAO to a DaoSession, which is handed on to the base class.
     */
    public PrintDataBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement does nothing on a database that already has the
        // table, even if its columns differ from the list below. Adding a column therefore needs a
        // separate migration step.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here must match the Properties ordinals. For example, PRINT_STYLE is
        // the 27th column and has ordinal 26. "_id" uses AUTOINCREMENT, so a row inserted with a
        // NULL id gets a fresh row id.
        db.execSQL("CREATE TABLE " + constraint + "\"PRINT_DATA_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MACHINE_TYPE\" TEXT," + // 1: machine_type
                "\"PHONE_BRAND\" TEXT," + // 2: phone_brand
                "\"SYSTEM_VERSION\" TEXT," + // 3: system_version
                "\"PROVINCE\" TEXT," + // 4: province
                "\"LONGITUDE\" TEXT," + // 5: longitude
                "\"TEMPLETE_ID\" TEXT," + // 6: templete_id
                "\"USER_ID\" TEXT," + // 7: user_id
                "\"STREET\" TEXT," + // 8: street
                "\"LATITUDE\" TEXT," + // 9: latitude
                "\"NUMBER\" TEXT," + // 10: number
                "\"CITY\" TEXT," + // 11: city
                "\"DISTRICT\" TEXT," + // 12: district
                "\"SYSTEM_TYPE\" TEXT," + // 13: system_type
                "\"COUNTRY\" TEXT," + // 14: country
                "\"ADD_TIME\" TEXT," + // 15: add_time
                "\"MACHINE_ID\" TEXT," + // 16: machine_id
                "\"LANG\" TEXT," + // 17: lang
                "\"RFID_SERIAL_NUMBER\" TEXT," + // 18: rfid_serial_number
                "\"ONE_CODE\" TEXT," + // 19: one_code
                "\"UNIQUE_VALUE\" TEXT," + // 20: unique_value
                "\"RFID_PRINT_NUMBER\" TEXT," + // 21: rfid_print_number
                "\"HARDWARE_VERSION\" TEXT," + // 22: hardware_version
                "\"FIRMWARE_VERSION\" TEXT," + // 23: firmware_version
                "\"SOFTWARE_VERSION\" TEXT," + // 24: software_version
                "\"APPLICATION_VERSION\" TEXT," + // 25: application_version
                "\"PRINT_STYLE\" INTEGER NOT NULL ," + // 26: print_style
                "\"STATUS\" INTEGER NOT NULL ," + // 27: status
                "\"RECORD_TYPE\" INTEGER NOT NULL ," + // 28: record_type
                "\"PAPER_LENGTH\" REAL NOT NULL ," + // 29: paperLength
                "\"SUCCESS_TIMES\" TEXT," + // 30: success_times
                "\"ALL_TIMES\" TEXT," + // 31: all_times
                "\"CLOUD_TEMPLATE\" INTEGER NOT NULL ," + // 32: cloudTemplate
                "\"MAC_NO\" TEXT," + // 33: macNo
                "\"RIBBON_USED\" REAL NOT NULL ," + // 34: ribbonUsed
                "\"RECORD_SOURCE\" INTEGER NOT NULL ," + // 35: recordSource
                "\"MACHINE_STATUS\" INTEGER NOT NULL ," + // 36: machineStatus
                "\"PRINTED_PROCESS\" TEXT," + // 37: printedProcess
                "\"SOURCE_ID\" TEXT," + // 38: sourceId
                "\"WIDTH\" TEXT," + // 39: width
                "\"HEIGHT\" TEXT);"); // 40: height
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Uses the same quoted table name as createTable. With ifExists false, dropping a table
        // that is not there makes the DROP statement raise an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRINT_DATA_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement from the entity through greenDAO's Database statement
     * wrapper. The SQLiteStatement overload below does the same work, and the two must stay
     * identical. Each parameter slot is the Properties ordinal plus one, so Machine_type at
     * ordinal 1 binds at slot 2.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, PrintDataBean entity) {
        // Clearing first matters because null fields are skipped rather than bound. Without this
        // step, a reused statement would keep the previous entity's value in that slot instead of
        // NULL.
        stmt.clearBindings();
 
        // A null id leaves slot 1 as NULL, so on insert the AUTOINCREMENT column assigns the key.
        // updateKeyAfterInsert then copies that key back into the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Every nullable text field follows this pattern: it is bound only when non-null and
        // otherwise left as NULL, which readEntity turns back into null.
        String machine_type = entity.getMachine_type();
        if (machine_type != null) {
            stmt.bindString(2, machine_type);
        }
 
        String phone_brand = entity.getPhone_brand();
        if (phone_brand != null) {
            stmt.bindString(3, phone_brand);
        }
 
        String system_version = entity.getSystem_version();
        if (system_version != null) {
            stmt.bindString(4, system_version);
        }
 
        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(5, province);
        }
 
        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(6, longitude);
        }
 
        String templete_id = entity.getTemplete_id();
        if (templete_id != null) {
            stmt.bindString(7, templete_id);
        }
 
        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(8, user_id);
        }
 
        String street = entity.getStreet();
        if (street != null) {
            stmt.bindString(9, street);
        }
 
        String latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindString(10, latitude);
        }
 
        String number = entity.getNumber();
        if (number != null) {
            stmt.bindString(11, number);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(12, city);
        }
 
        String district = entity.getDistrict();
        if (district != null) {
            stmt.bindString(13, district);
        }
 
        String system_type = entity.getSystem_type();
        if (system_type != null) {
            stmt.bindString(14, system_type);
        }
 
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(15, country);
        }
 
        String add_time = entity.getAdd_time();
        if (add_time != null) {
            stmt.bindString(16, add_time);
        }
 
        String machine_id = entity.getMachine_id();
        if (machine_id != null) {
            stmt.bindString(17, machine_id);
        }
 
        String lang = entity.getLang();
        if (lang != null) {
            stmt.bindString(18, lang);
        }
 
        String rfid_serial_number = entity.getRfid_serial_number();
        if (rfid_serial_number != null) {
            stmt.bindString(19, rfid_serial_number);
        }
 
        String one_code = entity.getOne_code();
        if (one_code != null) {
            stmt.bindString(20, one_code);
        }
 
        String unique_value = entity.getUnique_value();
        if (unique_value != null) {
            stmt.bindString(21, unique_value);
        }
 
        String rfid_print_number = entity.getRfid_print_number();
        if (rfid_print_number != null) {
            stmt.bindString(22, rfid_print_number);
        }
 
        String hardware_version = entity.getHardware_version();
        if (hardware_version != null) {
            stmt.bindString(23, hardware_version);
        }
 
        String firmware_version = entity.getFirmware_version();
        if (firmware_version != null) {
            stmt.bindString(24, firmware_version);
        }
 
        String software_version = entity.getSoftware_version();
        if (software_version != null) {
            stmt.bindString(25, software_version);
        }
 
        // Slot 26, at ordinal 25, is the last of the leading run of nullable text columns. The
        // primitive columns start right after it.
        String application_version = entity.getApplication_version();
        if (application_version != null) {
            stmt.bindString(26, application_version);
        }
        // Primitive getters cannot return null, so slots 27 to 30 are bound unconditionally,
        // matching the NOT NULL columns they fill.
        stmt.bindLong(27, entity.getPrint_style());
        stmt.bindLong(28, entity.getStatus());
        stmt.bindLong(29, entity.getRecord_type());
        // Slot 30 is PAPER_LENGTH, at ordinal 29, written as a REAL.
        stmt.bindDouble(30, entity.getPaperLength());
 
        // Text fields resume after the primitives: slots 31 and 32 hold SUCCESS_TIMES and
        // ALL_TIMES, at ordinals 30 and 31.
        String success_times = entity.getSuccess_times();
        if (success_times != null) {
            stmt.bindString(31, success_times);
        }
 
        String all_times = entity.getAll_times();
        if (all_times != null) {
            stmt.bindString(32, all_times);
        }
        // Writes the boolean as 1 or 0 into the INTEGER column at slot 33. readEntity reverses
        // this with a nonzero test.
        stmt.bindLong(33, entity.getCloudTemplate() ? 1L: 0L);
 
        String macNo = entity.getMacNo();
        if (macNo != null) {
            stmt.bindString(34, macNo);
        }
        // RibbonUsed at slot 35 and RecordSource at slot 36 are primitives and, like slots 27 to
        // 30, are always bound.
        stmt.bindDouble(35, entity.getRibbonUsed());
        stmt.bindLong(36, entity.getRecordSource());
        // Uses the same 1/0 encoding as slot 33, here for MACHINE_STATUS.
        stmt.bindLong(37, entity.getMachineStatus() ? 1L: 0L);
 
        String printedProcess = entity.getPrintedProcess();
        if (printedProcess != null) {
            stmt.bindString(38, printedProcess);
        }
 
        String sourceId = entity.getSourceId();
        if (sourceId != null) {
            stmt.bindString(39, sourceId);
        }
 
        String width = entity.getWidth();
        if (width != null) {
            stmt.bindString(40, width);
        }
 
        // Slot 41 is the final parameter, HEIGHT at ordinal 40. Any column added later would take
        // slot 42 and ordinal 41.
        String height = entity.getHeight();
        if (height != null) {
            stmt.bindString(41, height);
        }
    }

    /**
     * Overload used when the statement is a plain Android SQLiteStatement. Its body repeats the
     * Database-statement version slot for slot, so any column change must be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PrintDataBean entity) {
        // Cleared for the same reason as in the other overload: skipped null fields must end up
        // NULL, not hold stale values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String machine_type = entity.getMachine_type();
        if (machine_type != null) {
            stmt.bindString(2, machine_type);
        }
 
        String phone_brand = entity.getPhone_brand();
        if (phone_brand != null) {
            stmt.bindString(3, phone_brand);
        }
 
        String system_version = entity.getSystem_version();
        if (system_version != null) {
            stmt.bindString(4, system_version);
        }
 
        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(5, province);
        }
 
        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(6, longitude);
        }
 
        String templete_id = entity.getTemplete_id();
        if (templete_id != null) {
            stmt.bindString(7, templete_id);
        }
 
        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(8, user_id);
        }
 
        String street = entity.getStreet();
        if (street != null) {
            stmt.bindString(9, street);
        }
 
        String latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindString(10, latitude);
        }
 
        String number = entity.getNumber();
        if (number != null) {
            stmt.bindString(11, number);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(12, city);
        }
 
        String district = entity.getDistrict();
        if (district != null) {
            stmt.bindString(13, district);
        }
 
        String system_type = entity.getSystem_type();
        if (system_type != null) {
            stmt.bindString(14, system_type);
        }
 
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(15, country);
        }
 
        String add_time = entity.getAdd_time();
        if (add_time != null) {
            stmt.bindString(16, add_time);
        }
 
        String machine_id = entity.getMachine_id();
        if (machine_id != null) {
            stmt.bindString(17, machine_id);
        }
 
        String lang = entity.getLang();
        if (lang != null) {
            stmt.bindString(18, lang);
        }
 
        String rfid_serial_number = entity.getRfid_serial_number();
        if (rfid_serial_number != null) {
            stmt.bindString(19, rfid_serial_number);
        }
 
        String one_code = entity.getOne_code();
        if (one_code != null) {
            stmt.bindString(20, one_code);
        }
 
        String unique_value = entity.getUnique_value();
        if (unique_value != null) {
            stmt.bindString(21, unique_value);
        }
 
        String rfid_print_number = entity.getRfid_print_number();
        if (rfid_print_number != null) {
            stmt.bindString(22, rfid_print_number);
        }
 
        String hardware_version = entity.getHardware_version();
        if (hardware_version != null) {
            stmt.bindString(23, hardware_version);
        }
 
        String firmware_version = entity.getFirmware_version();
        if (firmware_version != null) {
            stmt.bindString(24, firmware_version);
        }
 
        String software_version = entity.getSoftware_version();
        if (software_version != null) {
            stmt.bindString(25, software_version);
        }
 
        String application_version = entity.getApplication_version();
        if (application_version != null) {
            stmt.bindString(26, application_version);
        }
        // Slots 27 to 30 get the same primitive values as in the other overload, with no null
        // check.
        stmt.bindLong(27, entity.getPrint_style());
        stmt.bindLong(28, entity.getStatus());
        stmt.bindLong(29, entity.getRecord_type());
        stmt.bindDouble(30, entity.getPaperLength());
 
        String success_times = entity.getSuccess_times();
        if (success_times != null) {
            stmt.bindString(31, success_times);
        }
 
        String all_times = entity.getAll_times();
        if (all_times != null) {
            stmt.bindString(32, all_times);
        }
        // Boolean written as 1 or 0, matching slot 33 in the other overload. Slot 37 below does
        // the same for MACHINE_STATUS.
        stmt.bindLong(33, entity.getCloudTemplate() ? 1L: 0L);
 
        String macNo = entity.getMacNo();
        if (macNo != null) {
            stmt.bindString(34, macNo);
        }
        stmt.bindDouble(35, entity.getRibbonUsed());
        stmt.bindLong(36, entity.getRecordSource());
        stmt.bindLong(37, entity.getMachineStatus() ? 1L: 0L);
 
        String printedProcess = entity.getPrintedProcess();
        if (printedProcess != null) {
            stmt.bindString(38, printedProcess);
        }
 
        String sourceId = entity.getSourceId();
        if (sourceId != null) {
            stmt.bindString(39, sourceId);
        }
 
        String width = entity.getWidth();
        if (width != null) {
            stmt.bindString(40, width);
        }
 
        String height = entity.getHeight();
        if (height != null) {
            stmt.bindString(41, height);
        }
    }

    /**
     * Reads only the key column, the first of this entity's columns. The offset is where those
     * columns start in the cursor and is 0 for a plain table query. A NULL "_id" gives null.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PrintDataBean readEntity(Cursor cursor, int offset) {
        // Builds a new entity with the all-arguments constructor, whose parameter order must match
        // ordinals 0 to 40. Each value comes from cursor position offset + ordinal; with offset 5,
        // print_style is read from position 31. Id and text columns go through isNull. The NOT
        // NULL primitive columns are read directly, and booleans are read as getShort != 0.
        PrintDataBean entity = new PrintDataBean(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // machine_type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // phone_brand
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // system_version
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // province
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // longitude
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // templete_id
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // user_id
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // street
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // latitude
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // number
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // city
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // district
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // system_type
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // country
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // add_time
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // machine_id
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // lang
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // rfid_serial_number
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // one_code
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // unique_value
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // rfid_print_number
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // hardware_version
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // firmware_version
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // software_version
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // application_version
            cursor.getInt(offset + 26), // print_style
            cursor.getInt(offset + 27), // status
            cursor.getInt(offset + 28), // record_type
            cursor.getDouble(offset + 29), // paperLength
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // success_times
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // all_times
            cursor.getShort(offset + 32) != 0, // cloudTemplate
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // macNo
            cursor.getDouble(offset + 34), // ribbonUsed
            cursor.getInt(offset + 35), // recordSource
            cursor.getShort(offset + 36) != 0, // machineStatus
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // printedProcess
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // sourceId
            cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // width
            cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40) // height
        );
        // Returns a new instance on every call. The overload below refreshes an existing object
        // instead.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PrintDataBean entity, int offset) {
        // Overwrites every field of the given entity from the row at offset, with the same
        // positions and null handling as the constructor form, so the object ends up matching the
        // stored row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMachine_type(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPhone_brand(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSystem_version(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setProvince(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLongitude(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTemplete_id(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUser_id(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setStreet(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLatitude(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setNumber(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCity(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setDistrict(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setSystem_type(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setCountry(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setAdd_time(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setMachine_id(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setLang(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setRfid_serial_number(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setOne_code(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setUnique_value(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setRfid_print_number(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setHardware_version(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setFirmware_version(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setSoftware_version(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setApplication_version(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        // The primitive fields take the cursor value directly with no isNull check. Their columns
        // are NOT NULL, and an int or double field could not hold null anyway.
        entity.setPrint_style(cursor.getInt(offset + 26));
        entity.setStatus(cursor.getInt(offset + 27));
        entity.setRecord_type(cursor.getInt(offset + 28));
        entity.setPaperLength(cursor.getDouble(offset + 29));
        entity.setSuccess_times(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setAll_times(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        // Any nonzero stored value reads as true and 0 reads as false. The same rule applies to
        // MACHINE_STATUS below.
        entity.setCloudTemplate(cursor.getShort(offset + 32) != 0);
        entity.setMacNo(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setRibbonUsed(cursor.getDouble(offset + 34));
        entity.setRecordSource(cursor.getInt(offset + 35));
        entity.setMachineStatus(cursor.getShort(offset + 36) != 0);
        entity.setPrintedProcess(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setSourceId(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setWidth(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        // Position offset + 40 is this entity's last column, HEIGHT. With offset 0, the row spans
        // cursor positions 0 to 40.
        entity.setHeight(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(PrintDataBean entity, long rowId) {
        // Called after an insert with the row id SQLite assigned. Storing it in the entity lets
        // later updates or deletes of this object match the right row, because for an INTEGER
        // PRIMARY KEY column the row id is the "_id" value itself.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PrintDataBean entity) {
        // Returns null for a null entity instead of throwing, and also returns null for an entity
        // whose id is still unset.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(PrintDataBean entity) {
        // Calls getId directly, so unlike getKey it expects a non-null entity. An entity counts as
        // keyed once its id is set, either by the caller or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Always true. The entity has a setter for every column, and updateKeyAfterInsert and the
        // refreshing readEntity overload use those setters.
        return true;
    }
    
}
