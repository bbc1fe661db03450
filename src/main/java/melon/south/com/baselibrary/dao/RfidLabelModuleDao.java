package melon.south.com.baselibrary.dao;

import melon.south.com.baselibrary.local.module.RfidLabelModule;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "RFID_LABEL_MODULE".
*/
public class RfidLabelModuleDao extends IdNameModuleDao<RfidLabelModule> {

    public static final String TABLENAME = "RFID_LABEL_MODULE";

    /**
     * Properties of entity RfidLabelModule.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
    }

    public RfidLabelModuleDao(DaoConfig config) {
        super(config);
    }
    
    public RfidLabelModuleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    protected RfidLabelModule newEntity() {
        return new RfidLabelModule();
    }
}
