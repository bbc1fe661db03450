/*
 * Maps TemplateModule objects to rows of the TEMPLATE_MODULE SQLite table for greenDAO's
 * AbstractDao, which calls the hooks here when it inserts, loads, refreshes and looks up the keys
 * of entities. createTable lays out 68 columns. Both bindValues overloads write an entity's fields
 * into statement parameters 1 to 68 in that column order, and the two readEntity methods read them
 * back from cursor positions offset+0 to offset+67. So the schema, the binding, the reading and
 * the Properties ordinals must all change together. Nullable fields are skipped when null so their
 * columns stay NULL, and list and map fields pass through the converter instances held in this
 * class's fields. The key is the autoincrement _id column, held in sql_id and written back by
 * updateKeyAfterInsert.
 */
package melon.south.com.baselibrary.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixlebex.appframework_library.common.module.template.PrintHistoryInfo;

import java.util.List;
import java.util.Map;

import melon.south.com.baselibrary.local.module.MapConverter;
import melon.south.com.baselibrary.local.module.TemplateModule;
import melon.south.com.baselibrary.local.module.TemplatePrintHistoryConverter;
import melon.south.com.baselibrary.local.util.StringProper;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TEMPLATE_MODULE".
 */
public class TemplateModuleDao extends AbstractDao<TemplateModule, Long> {
    /**
     * One converter object per converted property: hardware_series_id, machine_id and phone each
     * hold a List<String> and use their own StringProper, while printedProcessList and
     * barcodeCategoryMap use the history and map converters. The same instance handles both
     * directions for its column, convertToDatabaseValue in bindValues and convertToEntityProperty
     * in readEntity, so replacing one changes how text already stored is read back. Here it is
     * only called with non-null values; a null property never reaches the converter and leaves the
     * column NULL.
     */
    private final StringProper hardware_series_idConverter = new StringProper();
    private final TemplatePrintHistoryConverter printedProcessListConverter = new TemplatePrintHistoryConverter();
    private final MapConverter barcodeCategoryMapConverter = new MapConverter();
    private final StringProper machine_idConverter = new StringProper();
    private final StringProper phoneConverter = new StringProper();

    /**
     * Table name; createTable and dropTable spell the quoted name out again instead of using this
     * constant, so a rename has to touch all three places.
     */
    public static final String TABLENAME = "TEMPLATE_MODULE";

    /**
     * Builds the DAO from a DaoConfig alone, without a session.
     */
    public TemplateModuleDao(DaoConfig config) {
        super(config);
    }

    /**
     * Variant that also passes the DaoSession this DAO belongs to up to AbstractDao.
     */
    public TemplateModuleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes a no-op when the table already exists, so it
        // can run against a database that was created before without throwing; with false a second
        // call fails because the table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order fixes every index used below: column k, per the trailing numbers, is bound
        // as parameter k+1 and read at cursor offset+k, e.g. GOODS_CODE is column 67, parameter 68
        // and cursor offset+67. _id is INTEGER PRIMARY KEY AUTOINCREMENT, so a row inserted with
        // NULL there gets a new rowid that is not reused after deletions. ID is TEXT UNIQUE: a
        // second row with the same non-null ID violates the constraint, while many rows may hold
        // NULL. Boolean fields live in INTEGER columns, float fields in REAL columns, converted
        // lists and maps in TEXT.
        db.execSQL("CREATE TABLE " + constraint + "\"TEMPLATE_MODULE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: sql_id
                "\"ID\" TEXT UNIQUE ," + // 1: id
                "\"LOCAL_THUMB\" TEXT," + // 2: local_thumb
                "\"LOCAL_CLOUD_ID\" TEXT," + // 3: local_cloud_id
                "\"FOLDER_ID\" TEXT," + // 4: folder_id
                "\"IS_NEED_MOVE\" INTEGER NOT NULL ," + // 5: is_need_move
                "\"HARDWARE_SERIES_ID\" TEXT," + // 6: hardware_series_id
                "\"LOCAL_TYPE\" INTEGER NOT NULL ," + // 7: local_type
                "\"IS_MOVE\" INTEGER NOT NULL ," + // 8: is_move
                "\"LOCAL_PRIVATE\" INTEGER NOT NULL ," + // 9: local_private
                "\"ADD_TIME\" TEXT," + // 10: add_time
                "\"CABLE_DIRECTION\" INTEGER NOT NULL ," + // 11: cable_direction
                "\"CABLE_LENGTH\" REAL NOT NULL ," + // 12: cable_length
                "\"CAT_ID\" INTEGER NOT NULL ," + // 13: cat_id
                "\"CLICK_NUM\" INTEGER NOT NULL ," + // 14: click_num
                "\"DOWNLOAD_COUNT\" INTEGER NOT NULL ," + // 15: download_count
                "\"EXCEL_ID\" TEXT," + // 16: excel_id
                "\"HEIGHT\" REAL NOT NULL ," + // 17: height
                "\"INDUSTRY_ID\" INTEGER NOT NULL ," + // 18: industry_id
                "\"IS_DEL\" INTEGER NOT NULL ," + // 19: is_del
                "\"IS_HOT\" INTEGER NOT NULL ," + // 20: is_hot
                "\"IS_COM\" INTEGER NOT NULL ," + // 21: is_com
                "\"IS_PRIVATE\" INTEGER NOT NULL ," + // 22: is_private
                "\"JSON\" TEXT," + // 23: json
                "\"KEYWORDS\" TEXT," + // 24: keywords
                "\"MACHINE_NAME\" TEXT," + // 25: machine_name
                "\"NAME\" TEXT," + // 26: name
                "\"ONE_CODE\" TEXT," + // 27: one_code
                "\"ROTATE\" INTEGER NOT NULL ," + // 28: rotate
                "\"SHOW_BACKGROUND\" TEXT," + // 29: show_background
                "\"SORT\" INTEGER NOT NULL ," + // 30: sort
                "\"TEMPLATE_TYPE\" INTEGER NOT NULL ," + // 31: template_type
                "\"TEMPLATE_CLASS\" INTEGER NOT NULL ," + // 32: template_class
                "\"THUMB\" TEXT," + // 33: thumb
                "\"TYPE\" INTEGER NOT NULL ," + // 34: type
                "\"UPDATE_TIME\" TEXT," + // 35: update_time
                "\"USER_ID\" INTEGER NOT NULL ," + // 36: user_id
                "\"WIDTH\" REAL NOT NULL ," + // 37: width
                "\"IS_SHOW_TAIL\" INTEGER NOT NULL ," + // 38: isShowTail
                "\"AMAZON_CODE\" TEXT," + // 39: amazon_code
                "\"AMAZON_CODE_WUHAN\" TEXT," + // 40: amazon_code_wuhan
                "\"SPARED_CODE\" TEXT," + // 41: spared_code
                "\"VIRTUAL_BAR_CODE\" TEXT," + // 42: virtual_bar_code
                "\"PAGE_TOTAL\" INTEGER NOT NULL ," + // 43: page_total
                "\"PAGE_NUMBER\" INTEGER NOT NULL ," + // 44: page_number
                "\"SUPPLIES_TYPE\" INTEGER NOT NULL ," + // 45: supplies_type
                "\"MARGIN\" TEXT," + // 46: margin
                "\"DESCRIPTION\" TEXT," + // 47: description
                "\"EXTERNAL_DATA_JSON\" TEXT," + // 48: externalDataJson
                "\"TASK_JSON\" TEXT," + // 49: taskJson
                "\"IS_CABLE\" INTEGER," + // 50: isCable
                "\"FROM_OLD_VERSION\" INTEGER NOT NULL ," + // 51: fromOldVersion
                "\"PACCURACY_NAME\" INTEGER NOT NULL ," + // 52: paccuracyName
                "\"PLATFORM_CODE\" TEXT," + // 53: platformCode
                "\"HAS_VIP_RES\" INTEGER NOT NULL ," + // 54: hasVipRes
                "\"COMMODITY_TEMPLATE\" INTEGER NOT NULL ," + // 55: commodityTemplate
                "\"SOURCE_ID\" TEXT," + // 56: sourceId
                "\"LABEL_ID\" TEXT," + // 57: labelId
                "\"ADAPT_PLATFORM_CODE\" TEXT," + // 58: adaptPlatformCode
                "\"ADAPT_PLATFORM_NAME\" TEXT," + // 59: adaptPlatformName
                "\"IS_NEW_PATH\" INTEGER," + // 60: isNewPath
                "\"IS_MOBILE_TEMPLETE\" INTEGER," + // 61: isMobileTemplete
                "\"PRINT_METHOD_CODE\" INTEGER NOT NULL ," + // 62: printMethodCode
                "\"PRINTED_PROCESS_LIST\" TEXT," + // 63: printedProcessList
                "\"BARCODE_CATEGORY_MAP\" TEXT," + // 64: barcodeCategoryMap
                "\"MACHINE_ID\" TEXT," + // 65: machine_id
                "\"PHONE\" TEXT," + // 66: phone
                "\"GOODS_CODE\" TEXT);"); // 67: goods_code
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true the IF EXISTS clause makes dropping an absent table a no-op; with
        // false the drop fails when the table is missing. All stored rows are lost either way, so
        // a matching createTable call is needed before the DAO is used again.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEMPLATE_MODULE\"";
        db.execSQL(sql);
    }

    /**
     * Copies one entity into a compiled insert or update statement through greenDAO's
     * DatabaseStatement wrapper; the SQLiteStatement overload further down does the same on the
     * raw Android statement and must be kept identical. Parameter indices are 1-based, one above
     * the column numbers in createTable, and each field is written to the parameter of its own
     * column.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TemplateModule entity) {
        // The statement may be reused across entities, and null properties below are skipped
        // rather than bound as NULL; clearing first resets every parameter to NULL so a skipped
        // field cannot inherit the value bound for the previous entity.
        stmt.clearBindings();

        // A null sql_id leaves parameter 1 NULL, so SQLite assigns the next autoincrement rowid on
        // insert; a set value inserts or updates under that exact key.
        Long sql_id = entity.getSql_id();
        if (sql_id != null) {
            stmt.bindLong(1, sql_id);
        }

        // A null id leaves the ID column NULL, which the UNIQUE constraint allows on any number of
        // rows; only duplicate non-null ids are rejected.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }

        String local_thumb = entity.getLocal_thumb();
        if (local_thumb != null) {
            stmt.bindString(3, local_thumb);
        }

        String local_cloud_id = entity.getLocal_cloud_id();
        if (local_cloud_id != null) {
            stmt.bindString(4, local_cloud_id);
        }

        String folder_id = entity.getFolder_id();
        if (folder_id != null) {
            stmt.bindString(5, folder_id);
        }
        // Primitive booleans are stored as 1 or 0 in their NOT NULL INTEGER column; readEntity
        // turns any non-zero value back into true, so 1 reads back as true and 0 as false.
        stmt.bindLong(6, entity.getIs_need_move() ? 1L : 0L);

        // The list is flattened to one TEXT value by its converter; a null list leaves the column
        // NULL, which readEntity turns back into a null list without calling the converter.
        List<String> hardware_series_id = entity.getHardware_series_id();
        if (hardware_series_id != null) {
            stmt.bindString(7, hardware_series_idConverter.convertToDatabaseValue(hardware_series_id));
        }
        // Every NOT NULL column, from IS_NEED_MOVE through PRINT_METHOD_CODE, is bound
        // unconditionally from a primitive getter, so none of those parameters is left NULL and
        // inserts cannot fail their NOT NULL constraint.
        stmt.bindLong(8, entity.getLocal_type());
        stmt.bindLong(9, entity.getIs_move());
        stmt.bindLong(10, entity.getLocal_private());

        String add_time = entity.getAdd_time();
        if (add_time != null) {
            stmt.bindString(11, add_time);
        }
        stmt.bindLong(12, entity.getCable_direction());
        // Float getters are bound with bindDouble into REAL columns; widening a float to double is
        // exact, so the getFloat in readEntity returns the same value, e.g. 12.5f is stored as
        // 12.5 and read back as 12.5f.
        stmt.bindDouble(13, entity.getCable_length());
        stmt.bindLong(14, entity.getCat_id());
        stmt.bindLong(15, entity.getClick_num());
        stmt.bindLong(16, entity.getDownload_count());

        String excel_id = entity.getExcel_id();
        if (excel_id != null) {
            stmt.bindString(17, excel_id);
        }
        stmt.bindDouble(18, entity.getHeight());
        stmt.bindLong(19, entity.getIndustry_id());
        stmt.bindLong(20, entity.getIs_del());
        stmt.bindLong(21, entity.getIs_hot());
        stmt.bindLong(22, entity.getIs_com());
        stmt.bindLong(23, entity.getIs_private());

        String json = entity.getJson();
        if (json != null) {
            stmt.bindString(24, json);
        }

        String keywords = entity.getKeywords();
        if (keywords != null) {
            stmt.bindString(25, keywords);
        }

        String machine_name = entity.getMachine_name();
        if (machine_name != null) {
            stmt.bindString(26, machine_name);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(27, name);
        }

        String one_code = entity.getOne_code();
        if (one_code != null) {
            stmt.bindString(28, one_code);
        }
        stmt.bindLong(29, entity.getRotate());

        String show_background = entity.getShow_background();
        if (show_background != null) {
            stmt.bindString(30, show_background);
        }
        stmt.bindLong(31, entity.getSort());
        stmt.bindLong(32, entity.getTemplate_type());
        stmt.bindLong(33, entity.getTemplate_class());

        String thumb = entity.getThumb();
        if (thumb != null) {
            stmt.bindString(34, thumb);
        }
        stmt.bindLong(35, entity.getType());

        String update_time = entity.getUpdate_time();
        if (update_time != null) {
            stmt.bindString(36, update_time);
        }
        stmt.bindLong(37, entity.getUser_id());
        stmt.bindDouble(38, entity.getWidth());
        // Same 1/0 encoding as is_need_move; parameter 39 belongs to IS_SHOW_TAIL, which is column
        // 38 in createTable.
        stmt.bindLong(39, entity.getIsShowTail() ? 1L: 0L);

        String amazon_code = entity.getAmazon_code();
        if (amazon_code != null) {
            stmt.bindString(40, amazon_code);
        }

        String amazon_code_wuhan = entity.getAmazon_code_wuhan();
        if (amazon_code_wuhan != null) {
            stmt.bindString(41, amazon_code_wuhan);
        }

        String spared_code = entity.getSpared_code();
        if (spared_code != null) {
            stmt.bindString(42, spared_code);
        }

        String virtual_bar_code = entity.getVirtual_bar_code();
        if (virtual_bar_code != null) {
            stmt.bindString(43, virtual_bar_code);
        }
        // Page counters are plain ints in NOT NULL columns, so an entity that never set them
        // stores whatever default TemplateModule gives, not NULL.
        stmt.bindLong(44, entity.getPage_total());
        stmt.bindLong(45, entity.getPage_number());
        stmt.bindLong(46, entity.getSupplies_type());

        String margin = entity.getMargin();
        if (margin != null) {
            stmt.bindString(47, margin);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(48, description);
        }

        String externalDataJson = entity.getExternalDataJson();
        if (externalDataJson != null) {
            stmt.bindString(49, externalDataJson);
        }

        String taskJson = entity.getTaskJson();
        if (taskJson != null) {
            stmt.bindString(50, taskJson);
        }

        // Nullable Boolean fields (isCable, isNewPath, isMobileTemplete) sit in nullable INTEGER
        // columns, so three states survive a round trip: null leaves the column NULL, true binds 1
        // and false binds 0.
        Boolean isCable = entity.getIsCable();
        if (isCable != null) {
            stmt.bindLong(51, isCable ? 1L : 0L);
        }
        stmt.bindLong(52, entity.getFromOldVersion());
        stmt.bindLong(53, entity.getPaccuracyName());

        String platformCode = entity.getPlatformCode();
        if (platformCode != null) {
            stmt.bindString(54, platformCode);
        }
        // hasVipRes and commodityTemplate are primitive booleans in NOT NULL columns, unlike the
        // Boolean isCable above, so they are always bound, 0 when false.
        stmt.bindLong(55, entity.getHasVipRes() ? 1L: 0L);
        stmt.bindLong(56, entity.getCommodityTemplate() ? 1L: 0L);

        String sourceId = entity.getSourceId();
        if (sourceId != null) {
            stmt.bindString(57, sourceId);
        }

        String labelId = entity.getLabelId();
        if (labelId != null) {
            stmt.bindString(58, labelId);
        }

        String adaptPlatformCode = entity.getAdaptPlatformCode();
        if (adaptPlatformCode != null) {
            stmt.bindString(59, adaptPlatformCode);
        }

        String adaptPlatformName = entity.getAdaptPlatformName();
        if (adaptPlatformName != null) {
            stmt.bindString(60, adaptPlatformName);
        }

        Boolean isNewPath = entity.getIsNewPath();
        if (isNewPath != null) {
            stmt.bindLong(61, isNewPath ? 1L : 0L);
        }

        Boolean isMobileTemplete = entity.getIsMobileTemplete();
        if (isMobileTemplete != null) {
            stmt.bindLong(62, isMobileTemplete ? 1L: 0L);
        }
        stmt.bindLong(63, entity.getPrintMethodCode());

        // Print history entries are serialized by printedProcessListConverter into the
        // PRINTED_PROCESS_LIST text column; whatever that converter writes must be parseable by
        // its own convertToEntityProperty when the row is loaded again.
        List<PrintHistoryInfo> printedProcessList = entity.getPrintedProcessList();
        if (printedProcessList != null) {
            stmt.bindString(64, printedProcessListConverter.convertToDatabaseValue(printedProcessList));
        }

        // The map is serialized into one TEXT value by barcodeCategoryMapConverter; whether the
        // map was null is recorded only by whether the column is NULL.
        Map<String,String> barcodeCategoryMap = entity.getBarcodeCategoryMap();
        if (barcodeCategoryMap != null) {
            stmt.bindString(65, barcodeCategoryMapConverter.convertToDatabaseValue(barcodeCategoryMap));
        }

        // machine_id here and phone below each have their own StringProper instance, of the same
        // converter class used for hardware_series_id.
        List<String> machine_id = entity.getMachine_id();
        if (machine_id != null) {
            stmt.bindString(66, machine_idConverter.convertToDatabaseValue(machine_id));
        }

        List<String> phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(67, phoneConverter.convertToDatabaseValue(phone));
        }

        // goods_code is the last column, so 68 is the highest parameter bound; a column appended
        // to createTable would take parameter 69 here and in the other overload, and cursor
        // offset+68 in both readEntity methods.
        String goods_code = entity.getGoods_code();
        if (goods_code != null) {
            stmt.bindString(68, goods_code);
        }
    }

    /**
     * Same mapping as the DatabaseStatement overload above, written against Android's
     * SQLiteStatement; any change to the column list has to be repeated here index for index, or
     * the two paths would store different rows for the same entity.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TemplateModule entity) {
        // Needed for the same reason as in the other overload: skipped nullable fields must end up
        // NULL, not holding values left from the last use of the statement.
        stmt.clearBindings();

        Long sql_id = entity.getSql_id();
        if (sql_id != null) {
            stmt.bindLong(1, sql_id);
        }

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }

        String local_thumb = entity.getLocal_thumb();
        if (local_thumb != null) {
            stmt.bindString(3, local_thumb);
        }

        String local_cloud_id = entity.getLocal_cloud_id();
        if (local_cloud_id != null) {
            stmt.bindString(4, local_cloud_id);
        }

        String folder_id = entity.getFolder_id();
        if (folder_id != null) {
            stmt.bindString(5, folder_id);
        }
        stmt.bindLong(6, entity.getIs_need_move() ? 1L : 0L);

        List<String> hardware_series_id = entity.getHardware_series_id();
        if (hardware_series_id != null) {
            // Uses the same hardware_series_idConverter instance as the DatabaseStatement path, so
            // a list is stored as the same text whichever statement type is bound.
            stmt.bindString(7, hardware_series_idConverter.convertToDatabaseValue(hardware_series_id));
        }
        stmt.bindLong(8, entity.getLocal_type());
        stmt.bindLong(9, entity.getIs_move());
        stmt.bindLong(10, entity.getLocal_private());

        String add_time = entity.getAdd_time();
        if (add_time != null) {
            stmt.bindString(11, add_time);
        }
        stmt.bindLong(12, entity.getCable_direction());
        stmt.bindDouble(13, entity.getCable_length());
        stmt.bindLong(14, entity.getCat_id());
        stmt.bindLong(15, entity.getClick_num());
        stmt.bindLong(16, entity.getDownload_count());

        String excel_id = entity.getExcel_id();
        if (excel_id != null) {
            stmt.bindString(17, excel_id);
        }
        stmt.bindDouble(18, entity.getHeight());
        stmt.bindLong(19, entity.getIndustry_id());
        stmt.bindLong(20, entity.getIs_del());
        stmt.bindLong(21, entity.getIs_hot());
        stmt.bindLong(22, entity.getIs_com());
        stmt.bindLong(23, entity.getIs_private());

        String json = entity.getJson();
        if (json != null) {
            stmt.bindString(24, json);
        }

        String keywords = entity.getKeywords();
        if (keywords != null) {
            stmt.bindString(25, keywords);
        }

        String machine_name = entity.getMachine_name();
        if (machine_name != null) {
            stmt.bindString(26, machine_name);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(27, name);
        }

        String one_code = entity.getOne_code();
        if (one_code != null) {
            stmt.bindString(28, one_code);
        }
        stmt.bindLong(29, entity.getRotate());

        String show_background = entity.getShow_background();
        if (show_background != null) {
            stmt.bindString(30, show_background);
        }
        stmt.bindLong(31, entity.getSort());
        stmt.bindLong(32, entity.getTemplate_type());
        stmt.bindLong(33, entity.getTemplate_class());

        String thumb = entity.getThumb();
        if (thumb != null) {
            stmt.bindString(34, thumb);
        }
        stmt.bindLong(35, entity.getType());

        String update_time = entity.getUpdate_time();
        if (update_time != null) {
            stmt.bindString(36, update_time);
        }
        stmt.bindLong(37, entity.getUser_id());
        stmt.bindDouble(38, entity.getWidth());
        stmt.bindLong(39, entity.getIsShowTail() ? 1L: 0L);

        String amazon_code = entity.getAmazon_code();
        if (amazon_code != null) {
            stmt.bindString(40, amazon_code);
        }

        String amazon_code_wuhan = entity.getAmazon_code_wuhan();
        if (amazon_code_wuhan != null) {
            stmt.bindString(41, amazon_code_wuhan);
        }

        String spared_code = entity.getSpared_code();
        if (spared_code != null) {
            stmt.bindString(42, spared_code);
        }

        String virtual_bar_code = entity.getVirtual_bar_code();
        if (virtual_bar_code != null) {
            stmt.bindString(43, virtual_bar_code);
        }
        stmt.bindLong(44, entity.getPage_total());
        stmt.bindLong(45, entity.getPage_number());
        stmt.bindLong(46, entity.getSupplies_type());

        String margin = entity.getMargin();
        if (margin != null) {
            stmt.bindString(47, margin);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(48, description);
        }

        String externalDataJson = entity.getExternalDataJson();
        if (externalDataJson != null) {
            stmt.bindString(49, externalDataJson);
        }

        String taskJson = entity.getTaskJson();
        if (taskJson != null) {
            stmt.bindString(50, taskJson);
        }

        // Null still maps to a NULL column here; binding false instead would merge the unset and
        // false states once the row is read back.
        Boolean isCable = entity.getIsCable();
        if (isCable != null) {
            stmt.bindLong(51, isCable ? 1L : 0L);
        }
        stmt.bindLong(52, entity.getFromOldVersion());
        stmt.bindLong(53, entity.getPaccuracyName());

        String platformCode = entity.getPlatformCode();
        if (platformCode != null) {
            stmt.bindString(54, platformCode);
        }
        stmt.bindLong(55, entity.getHasVipRes() ? 1L: 0L);
        stmt.bindLong(56, entity.getCommodityTemplate() ? 1L: 0L);

        String sourceId = entity.getSourceId();
        if (sourceId != null) {
            stmt.bindString(57, sourceId);
        }

        String labelId = entity.getLabelId();
        if (labelId != null) {
            stmt.bindString(58, labelId);
        }

        String adaptPlatformCode = entity.getAdaptPlatformCode();
        if (adaptPlatformCode != null) {
            stmt.bindString(59, adaptPlatformCode);
        }

        String adaptPlatformName = entity.getAdaptPlatformName();
        if (adaptPlatformName != null) {
            stmt.bindString(60, adaptPlatformName);
        }

        Boolean isNewPath = entity.getIsNewPath();
        if (isNewPath != null) {
            stmt.bindLong(61, isNewPath ? 1L : 0L);
        }

        Boolean isMobileTemplete = entity.getIsMobileTemplete();
        if (isMobileTemplete != null) {
            stmt.bindLong(62, isMobileTemplete ? 1L: 0L);
        }
        stmt.bindLong(63, entity.getPrintMethodCode());

        List<PrintHistoryInfo> printedProcessList = entity.getPrintedProcessList();
        if (printedProcessList != null) {
            stmt.bindString(64, printedProcessListConverter.convertToDatabaseValue(printedProcessList));
        }

        Map<String,String> barcodeCategoryMap = entity.getBarcodeCategoryMap();
        if (barcodeCategoryMap != null) {
            stmt.bindString(65, barcodeCategoryMapConverter.convertToDatabaseValue(barcodeCategoryMap));
        }

        List<String> machine_id = entity.getMachine_id();
        if (machine_id != null) {
            stmt.bindString(66, machine_idConverter.convertToDatabaseValue(machine_id));
        }

        List<String> phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(67, phoneConverter.convertToDatabaseValue(phone));
        }

        // Parameter 68 again pairs with cursor offset+67 in both readEntity methods.
        String goods_code = entity.getGoods_code();
        if (goods_code != null) {
            stmt.bindString(68, goods_code);
        }
    }

    /**
     * Reads only the primary key, the _id column at the start of this table's columns in the
     * cursor; isNull is checked first so a NULL key comes back as null, which getLong cannot
     * express.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds a new entity from the current cursor row, starting at column offset so the same code
     * works when this table's columns follow another table's in a joined query: with offset 0
     * GOODS_CODE is read at 67, with offset 10 at 77. Arguments go positionally into
     * TemplateModule's constructor, so their order must match its parameters as well as the column
     * order.
     */
    @Override
    public TemplateModule readEntity(Cursor cursor, int offset) {
        // Object-typed fields test their column with isNull before reading, yielding null instead
        // of a default value; primitive fields come from NOT NULL columns and are read directly.
        // Booleans are read as getShort != 0, floats through getFloat, and converted columns reach
        // convertToEntityProperty only when they are non-NULL.
        TemplateModule entity = new TemplateModule(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // sql_id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // id
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // local_thumb
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // local_cloud_id
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // folder_id
                cursor.getShort(offset + 5) != 0, // is_need_move
                cursor.isNull(offset + 6) ? null : hardware_series_idConverter.convertToEntityProperty(cursor.getString(offset + 6)), // hardware_series_id
                cursor.getInt(offset + 7), // local_type
                cursor.getInt(offset + 8), // is_move
                cursor.getInt(offset + 9), // local_private
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // add_time
                cursor.getInt(offset + 11), // cable_direction
                cursor.getFloat(offset + 12), // cable_length
                cursor.getInt(offset + 13), // cat_id
                cursor.getInt(offset + 14), // click_num
                cursor.getInt(offset + 15), // download_count
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // excel_id
                cursor.getFloat(offset + 17), // height
                cursor.getInt(offset + 18), // industry_id
                cursor.getInt(offset + 19), // is_del
                cursor.getInt(offset + 20), // is_hot
                cursor.getInt(offset + 21), // is_com
                cursor.getInt(offset + 22), // is_private
                cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // json
                cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // keywords
                cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // machine_name
                cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // name
                cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // one_code
                cursor.getInt(offset + 28), // rotate
                cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // show_background
                cursor.getInt(offset + 30), // sort
                cursor.getInt(offset + 31), // template_type
                cursor.getInt(offset + 32), // template_class
                cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // thumb
                cursor.getInt(offset + 34), // type
                cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // update_time
                cursor.getInt(offset + 36), // user_id
                cursor.getFloat(offset + 37), // width
                cursor.getShort(offset + 38) != 0, // isShowTail
                cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // amazon_code
                cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // amazon_code_wuhan
                cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41), // spared_code
                cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42), // virtual_bar_code
                cursor.getInt(offset + 43), // page_total
                cursor.getInt(offset + 44), // page_number
                cursor.getInt(offset + 45), // supplies_type
                cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46), // margin
                cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47), // description
                cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48), // externalDataJson
                cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49), // taskJson
                cursor.isNull(offset + 50) ? null : cursor.getShort(offset + 50) != 0, // isCable
                cursor.getInt(offset + 51), // fromOldVersion
                cursor.getInt(offset + 52), // paccuracyName
                cursor.isNull(offset + 53) ? null : cursor.getString(offset + 53), // platformCode
                cursor.getShort(offset + 54) != 0, // hasVipRes
                cursor.getShort(offset + 55) != 0, // commodityTemplate
                cursor.isNull(offset + 56) ? null : cursor.getString(offset + 56), // sourceId
                cursor.isNull(offset + 57) ? null : cursor.getString(offset + 57), // labelId
                cursor.isNull(offset + 58) ? null : cursor.getString(offset + 58), // adaptPlatformCode
                cursor.isNull(offset + 59) ? null : cursor.getString(offset + 59), // adaptPlatformName
                cursor.isNull(offset + 60) ? null : cursor.getShort(offset + 60) != 0, // isNewPath
                cursor.isNull(offset + 61) ? null : cursor.getShort(offset + 61) != 0, // isMobileTemplete
                cursor.getInt(offset + 62), // printMethodCode
                cursor.isNull(offset + 63) ? null : printedProcessListConverter.convertToEntityProperty(cursor.getString(offset + 63)), // printedProcessList
                cursor.isNull(offset + 64) ? null : barcodeCategoryMapConverter.convertToEntityProperty(cursor.getString(offset + 64)), // barcodeCategoryMap
                cursor.isNull(offset + 65) ? null : machine_idConverter.convertToEntityProperty(cursor.getString(offset + 65)), // machine_id
                cursor.isNull(offset + 66) ? null : phoneConverter.convertToEntityProperty(cursor.getString(offset + 66)), // phone
                cursor.isNull(offset + 67) ? null : cursor.getString(offset + 67) // goods_code
        );
        return entity;
    }

    /**
     * Refreshes an existing entity in place from the cursor row, with the same offsets and null
     * rules as the constructing readEntity above; every property is overwritten, so any change
     * made on the object and not yet written to the table is lost.
     */
    @Override
    public void readEntity(Cursor cursor, TemplateModule entity, int offset) {
        // The key is set too, so after a refresh sql_id reflects the row that was read, not any
        // value the caller assigned before.
        entity.setSql_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLocal_thumb(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLocal_cloud_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFolder_id(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // A 1/0 INTEGER column is read as a short and compared with zero, matching the 1L/0L
        // written in bindValues.
        entity.setIs_need_move(cursor.getShort(offset + 5) != 0);
        // Converter input is only non-NULL text; a NULL column sets the list to null, not to an
        // empty list.
        entity.setHardware_series_id(cursor.isNull(offset + 6) ? null : hardware_series_idConverter.convertToEntityProperty(cursor.getString(offset + 6)));
        entity.setLocal_type(cursor.getInt(offset + 7));
        entity.setIs_move(cursor.getInt(offset + 8));
        entity.setLocal_private(cursor.getInt(offset + 9));
        entity.setAdd_time(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCable_direction(cursor.getInt(offset + 11));
        // REAL column read back as float, matching the float getter that was bound through
        // bindDouble.
        entity.setCable_length(cursor.getFloat(offset + 12));
        entity.setCat_id(cursor.getInt(offset + 13));
        entity.setClick_num(cursor.getInt(offset + 14));
        entity.setDownload_count(cursor.getInt(offset + 15));
        entity.setExcel_id(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setHeight(cursor.getFloat(offset + 17));
        entity.setIndustry_id(cursor.getInt(offset + 18));
        entity.setIs_del(cursor.getInt(offset + 19));
        entity.setIs_hot(cursor.getInt(offset + 20));
        entity.setIs_com(cursor.getInt(offset + 21));
        entity.setIs_private(cursor.getInt(offset + 22));
        entity.setJson(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setKeywords(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setMachine_name(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setName(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setOne_code(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setRotate(cursor.getInt(offset + 28));
        entity.setShow_background(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setSort(cursor.getInt(offset + 30));
        entity.setTemplate_type(cursor.getInt(offset + 31));
        entity.setTemplate_class(cursor.getInt(offset + 32));
        entity.setThumb(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setType(cursor.getInt(offset + 34));
        entity.setUpdate_time(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setUser_id(cursor.getInt(offset + 36));
        entity.setWidth(cursor.getFloat(offset + 37));
        entity.setIsShowTail(cursor.getShort(offset + 38) != 0);
        entity.setAmazon_code(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        entity.setAmazon_code_wuhan(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        entity.setSpared_code(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.setVirtual_bar_code(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
        entity.setPage_total(cursor.getInt(offset + 43));
        entity.setPage_number(cursor.getInt(offset + 44));
        entity.setSupplies_type(cursor.getInt(offset + 45));
        entity.setMargin(cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46));
        entity.setDescription(cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47));
        entity.setExternalDataJson(cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48));
        entity.setTaskJson(cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49));
        // Keeps the three-state Boolean: NULL gives null, 0 gives false and any other value true.
        entity.setIsCable(cursor.isNull(offset + 50) ? null : cursor.getShort(offset + 50) != 0);
        entity.setFromOldVersion(cursor.getInt(offset + 51));
        entity.setPaccuracyName(cursor.getInt(offset + 52));
        entity.setPlatformCode(cursor.isNull(offset + 53) ? null : cursor.getString(offset + 53));
        entity.setHasVipRes(cursor.getShort(offset + 54) != 0);
        entity.setCommodityTemplate(cursor.getShort(offset + 55) != 0);
        entity.setSourceId(cursor.isNull(offset + 56) ? null : cursor.getString(offset + 56));
        entity.setLabelId(cursor.isNull(offset + 57) ? null : cursor.getString(offset + 57));
        entity.setAdaptPlatformCode(cursor.isNull(offset + 58) ? null : cursor.getString(offset + 58));
        entity.setAdaptPlatformName(cursor.isNull(offset + 59) ? null : cursor.getString(offset + 59));
        entity.setIsNewPath(cursor.isNull(offset + 60) ? null : cursor.getShort(offset + 60) != 0);
        entity.setIsMobileTemplete(cursor.isNull(offset + 61) ? null : cursor.getShort(offset + 61) != 0);
        entity.setPrintMethodCode(cursor.getInt(offset + 62));
        // Print history is rebuilt from the stored text by the same converter instance that
        // produced it in bindValues.
        entity.setPrintedProcessList(cursor.isNull(offset + 63) ? null : printedProcessListConverter.convertToEntityProperty(cursor.getString(offset + 63)));
        entity.setBarcodeCategoryMap(cursor.isNull(offset + 64) ? null : barcodeCategoryMapConverter.convertToEntityProperty(cursor.getString(offset + 64)));
        entity.setMachine_id(cursor.isNull(offset + 65) ? null : machine_idConverter.convertToEntityProperty(cursor.getString(offset + 65)));
        entity.setPhone(cursor.isNull(offset + 66) ? null : phoneConverter.convertToEntityProperty(cursor.getString(offset + 66)));
        // Last column at offset+67; it must stay in step with parameter 68 in both bindValues
        // overloads and with ordinal 67 of Properties.Goods_code.
        entity.setGoods_code(cursor.isNull(offset + 67) ? null : cursor.getString(offset + 67));
    }

    /**
     * Receives the rowid SQLite assigned to the inserted row; with an INTEGER PRIMARY KEY column
     * the rowid is the _id value, so storing it in sql_id lets later updates and deletes find the
     * same row. Example: inserting an entity with sql_id null into a table that has never held
     * rows gives rowId 1, and sql_id becomes 1.
     */
    @Override
    protected final Long updateKeyAfterInsert(TemplateModule entity, long rowId) {
        entity.setSql_id(rowId);
        return rowId;
    }

    /**
     * Null-safe key accessor: a null entity gives a null key instead of throwing.
     */
    @Override
    public Long getKey(TemplateModule entity) {
        if (entity != null) {
            return entity.getSql_id();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey this dereferences entity, so callers must pass a non-null one; it reports
     * false while sql_id is still null, such as for an object built in code and not yet inserted.
     */
    @Override
    public boolean hasKey(TemplateModule entity) {
        return entity.getSql_id() != null;
    }

    /**
     * Returns true; TemplateModule exposes setters, which this DAO calls in updateKeyAfterInsert
     * and in the refreshing readEntity.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Properties of entity TemplateModule.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property records ordinal, Java type, property name, primary-key flag and column
         * name; the ordinal equals the column number in createTable, and Sql_id at 0 is the only
         * one flagged as key, mapped to the _id column rather than SQL_ID.
         */
        public final static Property Sql_id = new Property(0, Long.class, "sql_id", true, "_id");
        /**
         * Id is an ordinary property on the UNIQUE ID text column, separate from the numeric key
         * Sql_id; lookups by Id go through a query, not through the key methods above.
         */
        public final static Property Id = new Property(1, String.class, "id", false, "ID");
        public final static Property Local_thumb = new Property(2, String.class, "local_thumb", false, "LOCAL_THUMB");
        public final static Property Local_cloud_id = new Property(3, String.class, "local_cloud_id", false, "LOCAL_CLOUD_ID");
        public final static Property Folder_id = new Property(4, String.class, "folder_id", false, "FOLDER_ID");
        public final static Property Is_need_move = new Property(5, boolean.class, "is_need_move", false, "IS_NEED_MOVE");
        /**
         * Converted properties are declared with String.class, the stored type, not List<String>;
         * values given to query conditions on them must therefore be in the converter's stored
         * text form.
         */
        public final static Property Hardware_series_id = new Property(6, String.class, "hardware_series_id", false, "HARDWARE_SERIES_ID");
        public final static Property Local_type = new Property(7, int.class, "local_type", false, "LOCAL_TYPE");
        public final static Property Is_move = new Property(8, int.class, "is_move", false, "IS_MOVE");
        public final static Property Local_private = new Property(9, int.class, "local_private", false, "LOCAL_PRIVATE");
        public final static Property Add_time = new Property(10, String.class, "add_time", false, "ADD_TIME");
        public final static Property Cable_direction = new Property(11, int.class, "cable_direction", false, "CABLE_DIRECTION");
        /**
         * Declared float.class even though the column is REAL; values are narrowed to float when
         * read, as the readEntity methods do.
         */
        public final static Property Cable_length = new Property(12, float.class, "cable_length", false, "CABLE_LENGTH");
        public final static Property Cat_id = new Property(13, int.class, "cat_id", false, "CAT_ID");
        public final static Property Click_num = new Property(14, int.class, "click_num", false, "CLICK_NUM");
        public final static Property Download_count = new Property(15, int.class, "download_count", false, "DOWNLOAD_COUNT");
        public final static Property Excel_id = new Property(16, String.class, "excel_id", false, "EXCEL_ID");
        public final static Property Height = new Property(17, float.class, "height", false, "HEIGHT");
        public final static Property Industry_id = new Property(18, int.class, "industry_id", false, "INDUSTRY_ID");
        public final static Property Is_del = new Property(19, int.class, "is_del", false, "IS_DEL");
        public final static Property Is_hot = new Property(20, int.class, "is_hot", false, "IS_HOT");
        public final static Property Is_com = new Property(21, int.class, "is_com", false, "IS_COM");
        public final static Property Is_private = new Property(22, int.class, "is_private", false, "IS_PRIVATE");
        public final static Property Json = new Property(23, String.class, "json", false, "JSON");
        public final static Property Keywords = new Property(24, String.class, "keywords", false, "KEYWORDS");
        public final static Property Machine_name = new Property(25, String.class, "machine_name", false, "MACHINE_NAME");
        public final static Property Name = new Property(26, String.class, "name", false, "NAME");
        public final static Property One_code = new Property(27, String.class, "one_code", false, "ONE_CODE");
        public final static Property Rotate = new Property(28, int.class, "rotate", false, "ROTATE");
        public final static Property Show_background = new Property(29, String.class, "show_background", false, "SHOW_BACKGROUND");
        public final static Property Sort = new Property(30, int.class, "sort", false, "SORT");
        public final static Property Template_type = new Property(31, int.class, "template_type", false, "TEMPLATE_TYPE");
        public final static Property Template_class = new Property(32, int.class, "template_class", false, "TEMPLATE_CLASS");
        public final static Property Thumb = new Property(33, String.class, "thumb", false, "THUMB");
        public final static Property Type = new Property(34, int.class, "type", false, "TYPE");
        public final static Property Update_time = new Property(35, String.class, "update_time", false, "UPDATE_TIME");
        public final static Property User_id = new Property(36, int.class, "user_id", false, "USER_ID");
        public final static Property Width = new Property(37, float.class, "width", false, "WIDTH");
        public final static Property IsShowTail = new Property(38, boolean.class, "isShowTail", false, "IS_SHOW_TAIL");
        public final static Property Amazon_code = new Property(39, String.class, "amazon_code", false, "AMAZON_CODE");
        public final static Property Amazon_code_wuhan = new Property(40, String.class, "amazon_code_wuhan", false, "AMAZON_CODE_WUHAN");
        public final static Property Spared_code = new Property(41, String.class, "spared_code", false, "SPARED_CODE");
        public final static Property Virtual_bar_code = new Property(42, String.class, "virtual_bar_code", false, "VIRTUAL_BAR_CODE");
        public final static Property Page_total = new Property(43, int.class, "page_total", false, "PAGE_TOTAL");
        public final static Property Page_number = new Property(44, int.class, "page_number", false, "PAGE_NUMBER");
        public final static Property Supplies_type = new Property(45, int.class, "supplies_type", false, "SUPPLIES_TYPE");
        public final static Property Margin = new Property(46, String.class, "margin", false, "MARGIN");
        public final static Property Description = new Property(47, String.class, "description", false, "DESCRIPTION");
        public final static Property ExternalDataJson = new Property(48, String.class, "externalDataJson", false, "EXTERNAL_DATA_JSON");
        public final static Property TaskJson = new Property(49, String.class, "taskJson", false, "TASK_JSON");
        /**
         * IsCable uses Boolean.class rather than boolean.class, matching its nullable column;
         * IsNewPath and IsMobileTemplete follow the same pattern.
         */
        public final static Property IsCable = new Property(50, Boolean.class, "isCable", false, "IS_CABLE");
        public final static Property FromOldVersion = new Property(51, int.class, "fromOldVersion", false, "FROM_OLD_VERSION");
        public final static Property PaccuracyName = new Property(52, int.class, "paccuracyName", false, "PACCURACY_NAME");
        public final static Property PlatformCode = new Property(53, String.class, "platformCode", false, "PLATFORM_CODE");
        public final static Property HasVipRes = new Property(54, boolean.class, "hasVipRes", false, "HAS_VIP_RES");
        public final static Property CommodityTemplate = new Property(55, boolean.class, "commodityTemplate", false, "COMMODITY_TEMPLATE");
        public final static Property SourceId = new Property(56, String.class, "sourceId", false, "SOURCE_ID");
        public final static Property LabelId = new Property(57, String.class, "labelId", false, "LABEL_ID");
        public final static Property AdaptPlatformCode = new Property(58, String.class, "adaptPlatformCode", false, "ADAPT_PLATFORM_CODE");
        public final static Property AdaptPlatformName = new Property(59, String.class, "adaptPlatformName", false, "ADAPT_PLATFORM_NAME");
        public final static Property IsNewPath = new Property(60, Boolean.class, "isNewPath", false, "IS_NEW_PATH");
        public final static Property IsMobileTemplete = new Property(61, Boolean.class, "isMobileTemplete", false, "IS_MOBILE_TEMPLETE");
        public final static Property PrintMethodCode = new Property(62, int.class, "printMethodCode", false, "PRINT_METHOD_CODE");
        /**
         * Like Hardware_series_id, PrintedProcessList and BarcodeCategoryMap are declared as
         * String because their columns hold converter text.
         */
        public final static Property PrintedProcessList = new Property(63, String.class, "printedProcessList", false, "PRINTED_PROCESS_LIST");
        public final static Property BarcodeCategoryMap = new Property(64, String.class, "barcodeCategoryMap", false, "BARCODE_CATEGORY_MAP");
        public final static Property Machine_id = new Property(65, String.class, "machine_id", false, "MACHINE_ID");
        public final static Property Phone = new Property(66, String.class, "phone", false, "PHONE");
        /**
         * Highest ordinal, 67; a property appended after it takes ordinal 68, column 68 in
         * createTable and parameter 69 in both bindValues overloads.
         */
        public final static Property Goods_code = new Property(67, String.class, "goods_code", false, "GOODS_CODE");
    }

}
