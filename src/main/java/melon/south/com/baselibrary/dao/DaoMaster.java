/*
 * Holds the schema for one database at version 1. It creates or drops every entity table and
 * registers each DAO class, and newSession then hands the collected configurations to a
 * DaoSession. A caller either opens the database through one of the nested helpers, which create
 * the tables on first open, or wraps an already open database with a constructor. Either way, it
 * then calls newSession to get DAOs. The class lists in createAllTables, dropAllTables and the
 * constructor must name the same DAOs, or a table would lack a DAO or a DAO would lack its table.
 */
package melon.south.com.baselibrary.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;


/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helpers and the base class. Opening an installed database whose stored
     * version is lower triggers onUpgrade.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Each call runs one CREATE TABLE. When ifNotExists is false, an existing table makes the
        // call throw, and the tables after it are not created.
        TemplateModuleDao.createTable(db, ifNotExists);
        PrintDataBeanDao.createTable(db, ifNotExists);
        AdBeanDao.createTable(db, ifNotExists);
        BannerModuleDao.createTable(db, ifNotExists);
        CatDao.createTable(db, ifNotExists);
        ClassificationModuleDao.createTable(db, ifNotExists);
        DevicesModuleDao.createTable(db, ifNotExists);
        FontBeanDao.createTable(db, ifNotExists);
        JCFolderDao.createTable(db, ifNotExists);
        ListBeanDao.createTable(db, ifNotExists);
        LogoModuleDao.createTable(db, ifNotExists);
        MachineModuleDao.createTable(db, ifNotExists);
        PrintOffsetModuleDao.createTable(db, ifNotExists);
        RfidLabelModuleDao.createTable(db, ifNotExists);
        RfidPrinterModuleDao.createTable(db, ifNotExists);
        StatisticsBeanDao.createTable(db, ifNotExists);
        TemplateSortModuleDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // DevOpenHelper calls this with ifExists true so a missing table does not stop the
        // remaining drops.
        TemplateModuleDao.dropTable(db, ifExists);
        PrintDataBeanDao.dropTable(db, ifExists);
        AdBeanDao.dropTable(db, ifExists);
        BannerModuleDao.dropTable(db, ifExists);
        CatDao.dropTable(db, ifExists);
        ClassificationModuleDao.dropTable(db, ifExists);
        DevicesModuleDao.dropTable(db, ifExists);
        FontBeanDao.dropTable(db, ifExists);
        JCFolderDao.dropTable(db, ifExists);
        ListBeanDao.dropTable(db, ifExists);
        LogoModuleDao.dropTable(db, ifExists);
        MachineModuleDao.dropTable(db, ifExists);
        PrintOffsetModuleDao.dropTable(db, ifExists);
        RfidLabelModuleDao.dropTable(db, ifExists);
        RfidPrinterModuleDao.dropTable(db, ifExists);
        StatisticsBeanDao.dropTable(db, ifExists);
        TemplateSortModuleDao.dropTable(db, ifExists);
    }

    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb opens the named database file and, if its schema is new, creates the
        // tables through onCreate.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the Android database in greenDAO's Database interface and defers to the other
        // constructor.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration adds a DaoConfig for that class to daoConfigMap, which DaoSession
        // later clones; a class left out here has no entry in that map.
        registerDaoClass(TemplateModuleDao.class);
        registerDaoClass(PrintDataBeanDao.class);
        registerDaoClass(AdBeanDao.class);
        registerDaoClass(BannerModuleDao.class);
        registerDaoClass(CatDao.class);
        registerDaoClass(ClassificationModuleDao.class);
        registerDaoClass(DevicesModuleDao.class);
        registerDaoClass(FontBeanDao.class);
        registerDaoClass(JCFolderDao.class);
        registerDaoClass(ListBeanDao.class);
        registerDaoClass(LogoModuleDao.class);
        registerDaoClass(MachineModuleDao.class);
        registerDaoClass(PrintOffsetModuleDao.class);
        registerDaoClass(RfidLabelModuleDao.class);
        registerDaoClass(RfidPrinterModuleDao.class);
        registerDaoClass(StatisticsBeanDao.class);
        registerDaoClass(TemplateSortModuleDao.class);
    }

    public DaoSession newSession() {
        // Session scope keeps one cached object per key for the life of the returned session.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller choose the identity scope, for example IdentityScopeType.None to skip
        // entity caching.
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)} -
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passing false is sound here because onCreate runs when the database has no schema
            // yet.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Dropping every table loses all stored rows; onCreate then recreates the tables empty
            // for the new version.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
