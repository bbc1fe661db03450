/*
 * Saves StatisticsBean records in the STATISTICS_BEAN table through greenDAO's AbstractDao. Each
 * record holds an event code, counters, device and app details, and a string map of parameters.
 * bindValues writes an entity into 18 statement parameters, and readEntity reads the same 18
 * columns back, in the order laid out by Properties and createTable. SQLite has no column type for
 * the params map, so the paramsConverter field turns it into a string on the way in and back into
 * a map on the way out. After an insert, updateKeyAfterInsert puts the generated id onto the
 * entity.
 */
package melon.south.com.baselibrary.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import java.util.List;
import java.util.Map;
import melon.south.com.baselibrary.local.module.MapConverter;
import melon.south.com.baselibrary.local.module.StatisticsBean;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "STATISTICS_BEAN".
*/
public class StatisticsBeanDao extends AbstractDao<StatisticsBean, Long> {

    public static final String TABLENAME = "STATISTICS_BEAN";

    /**
     * Properties of entity StatisticsBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Property position equals column position, from 0 for the key through 17 for
         * bury_version; readEntity adds the same numbers to its cursor offset.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Code = new Property(1, String.class, "code", false, "CODE");
        /**
         * clickNumber is kept as a String and stored as TEXT, while eventTimes below is an int.
         */
        public final static Property ClickNumber = new Property(2, String.class, "clickNumber", false, "CLICK_NUMBER");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
        /**
         * One of two primitive ints backed by NOT NULL columns; the other is Bury_version.
         */
        public final static Property EventTimes = new Property(4, int.class, "eventTimes", false, "EVENT_TIMES");
        public final static Property MachineName = new Property(5, String.class, "machineName", false, "MACHINE_NAME");
        public final static Property UserId = new Property(6, String.class, "userId", false, "USER_ID");
        public final static Property OperateTime = new Property(7, String.class, "operateTime", false, "OPERATE_TIME");
        public final static Property PhoneModel = new Property(8, String.class, "phoneModel", false, "PHONE_MODEL");
        public final static Property SystemVersion = new Property(9, String.class, "systemVersion", false, "SYSTEM_VERSION");
        public final static Property Platform = new Property(10, String.class, "platform", false, "PLATFORM");
        public final static Property Channel = new Property(11, String.class, "channel", false, "CHANNEL");
        public final static Property DeviceId = new Property(12, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property Version = new Property(13, String.class, "version", false, "VERSION");
        public final static Property Time = new Property(14, String.class, "time", false, "TIME");
        public final static Property Language = new Property(15, String.class, "language", false, "LANGUAGE");
        /**
         * Declared as String because it describes the stored TEXT column. The entity field itself
         * is a Map, converted by paramsConverter.
         */
        public final static Property Params = new Property(16, String.class, "params", false, "PARAMS");
        public final static Property Bury_version = new Property(17, int.class, "bury_version", false, "BURY_VERSION");
    }

    /**
     * One converter per DAO, used in both directions: convertToDatabaseValue in bindValues and
     * convertToEntityProperty in readEntity.
     */
    private final MapConverter paramsConverter = new MapConverter();

    public StatisticsBeanDao(DaoConfig config) {
        super(config);
    }
    
    public StatisticsBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // This is an empty string when ifNotExists is false, so the plain CREATE TABLE fails if
        // the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"STATISTICS_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CODE\" TEXT," + // 1: code
                "\"CLICK_NUMBER\" TEXT," + // 2: clickNumber
                "\"CONTENT\" TEXT," + // 3: content
                "\"EVENT_TIMES\" INTEGER NOT NULL ," + // 4: eventTimes
                "\"MACHINE_NAME\" TEXT," + // 5: machineName
                "\"USER_ID\" TEXT," + // 6: userId
                "\"OPERATE_TIME\" TEXT," + // 7: operateTime
                "\"PHONE_MODEL\" TEXT," + // 8: phoneModel
                "\"SYSTEM_VERSION\" TEXT," + // 9: systemVersion
                "\"PLATFORM\" TEXT," + // 10: platform
                "\"CHANNEL\" TEXT," + // 11: channel
                "\"DEVICE_ID\" TEXT," + // 12: deviceId
                "\"VERSION\" TEXT," + // 13: version
                "\"TIME\" TEXT," + // 14: time
                "\"LANGUAGE\" TEXT," + // 15: language
                "\"PARAMS\" TEXT," + // 16: params
                "\"BURY_VERSION\" INTEGER NOT NULL );"); // 17: bury_version
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Adds IF EXISTS only on request; otherwise dropping a missing table is an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STATISTICS_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StatisticsBean entity) {
        // The statement is reused between entities, and sixteen of the fields below are bound only
        // when non-null. Clearing first makes every skipped parameter NULL.
        stmt.clearBindings();
 
        // Parameters are 1-based, so each column sits one index past its position; for example,
        // code at position 1 binds to index 2. A null id is left for SQLite to fill.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(2, code);
        }
 
        String clickNumber = entity.getClickNumber();
        if (clickNumber != null) {
            stmt.bindString(3, clickNumber);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
        // Always bound, because it is a primitive int.
        stmt.bindLong(5, entity.getEventTimes());
 
        String machineName = entity.getMachineName();
        if (machineName != null) {
            stmt.bindString(6, machineName);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(7, userId);
        }
 
        String operateTime = entity.getOperateTime();
        if (operateTime != null) {
            stmt.bindString(8, operateTime);
        }
 
        String phoneModel = entity.getPhoneModel();
        if (phoneModel != null) {
            stmt.bindString(9, phoneModel);
        }
 
        String systemVersion = entity.getSystemVersion();
        if (systemVersion != null) {
            stmt.bindString(10, systemVersion);
        }
 
        String platform = entity.getPlatform();
        if (platform != null) {
            stmt.bindString(11, platform);
        }
 
        String channel = entity.getChannel();
        if (channel != null) {
            stmt.bindString(12, channel);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(13, deviceId);
        }
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(14, version);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(15, time);
        }
 
        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(16, language);
        }
 
        // A null map binds nothing and so stores NULL; the converter is called only for a non-null
        // map.
        Map<String, String> params = entity.getParams();
        if (params != null) {
            stmt.bindString(17, paramsConverter.convertToDatabaseValue(params));
        }
        // The last parameter, index 18, for column position 17.
        stmt.bindLong(18, entity.getBury_version());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, StatisticsBean entity) {
        // Wraps the Android statement so both overloads use the same binding code.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of this entity's block; with offset 0, that is
        // column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public StatisticsBean readEntity(Cursor cursor, int offset) {
        StatisticsBean entity = new StatisticsBean();
        // Fills a fresh entity through the three-argument overload.
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, StatisticsBean entity, int offset) {
        // Every column is read at offset plus its position; with offset 2, code comes from column
        // 3 and bury_version from column 19.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setClickNumber(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // NOT NULL ints are read directly, without the null check that the TEXT columns get.
        entity.setEventTimes(cursor.getInt(offset + 4));
        entity.setMachineName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUserId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setOperateTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPhoneModel(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSystemVersion(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPlatform(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setChannel(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setDeviceId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setVersion(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setTime(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setLanguage(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        // A NULL PARAMS column gives a null map without calling the converter; otherwise the
        // stored string is turned back into a map.
        entity.setParams(cursor.isNull(offset + 16) ? null : paramsConverter.convertToEntityProperty(cursor.getString(offset + 16)));
        entity.setBury_version(cursor.getInt(offset + 17));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(StatisticsBean entity, long rowId) {
        // Puts the id SQLite assigned on insert onto the entity, so a later update or delete can
        // find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(StatisticsBean entity) {
        // A null entity gives a null key instead of failing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(StatisticsBean entity) {
        // Needs a non-null entity, and reports whether an id has been set.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao these entities can be changed in place, so existing
        // instances may be refilled through readEntity.
        return true;
    }
    
}
