/*
 * Holds one DAO per entity type for a single database and a chosen identity scope. For each DAO,
 * the constructor takes its configuration from the map DaoMaster built and clones it, so this
 * session's entity cache stays separate from other sessions' caches. It then sets up that cache
 * with the requested scope, builds the DAO on it and registers the DAO under its entity class. The
 * getters return these same DAO instances for the session's lifetime, and clear empties every
 * cache at once. Two sessions can therefore hold different objects for the same row.
 */
package melon.south.com.baselibrary.dao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import melon.south.com.baselibrary.local.module.AdBean;
import melon.south.com.baselibrary.local.module.BannerModule;
import melon.south.com.baselibrary.local.module.Cat;
import melon.south.com.baselibrary.local.module.ClassificationModule;
import melon.south.com.baselibrary.local.module.DevicesModule;
import melon.south.com.baselibrary.local.module.FontBean;
import melon.south.com.baselibrary.local.module.JCFolder;
import melon.south.com.baselibrary.local.module.ListBean;
import melon.south.com.baselibrary.local.module.LogoModule;
import melon.south.com.baselibrary.local.module.MachineModule;
import melon.south.com.baselibrary.module.PrintDataBean;
import melon.south.com.baselibrary.local.module.PrintOffsetModule;
import melon.south.com.baselibrary.local.module.RfidLabelModule;
import melon.south.com.baselibrary.local.module.RfidPrinterModule;
import melon.south.com.baselibrary.local.module.StatisticsBean;
import melon.south.com.baselibrary.local.module.TemplateModule;
import melon.south.com.baselibrary.local.module.TemplateSortModule;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of each DAO's configuration. Each copy carries the identity scope its DAO
     * uses, and clear works through these fields.
     */
    private final DaoConfig templateModuleDaoConfig;
    private final DaoConfig printDataBeanDaoConfig;
    private final DaoConfig adBeanDaoConfig;
    private final DaoConfig bannerModuleDaoConfig;
    private final DaoConfig catDaoConfig;
    private final DaoConfig classificationModuleDaoConfig;
    private final DaoConfig devicesModuleDaoConfig;
    private final DaoConfig fontBeanDaoConfig;
    private final DaoConfig jCFolderDaoConfig;
    private final DaoConfig listBeanDaoConfig;
    private final DaoConfig logoModuleDaoConfig;
    private final DaoConfig machineModuleDaoConfig;
    private final DaoConfig printOffsetModuleDaoConfig;
    private final DaoConfig rfidLabelModuleDaoConfig;
    private final DaoConfig rfidPrinterModuleDaoConfig;
    private final DaoConfig statisticsBeanDaoConfig;
    private final DaoConfig templateSortModuleDaoConfig;

    /**
     * One DAO per entity type, built once in the constructor and bound to this session.
     */
    private final TemplateModuleDao templateModuleDao;
    private final PrintDataBeanDao printDataBeanDao;
    private final AdBeanDao adBeanDao;
    private final BannerModuleDao bannerModuleDao;
    private final CatDao catDao;
    private final ClassificationModuleDao classificationModuleDao;
    private final DevicesModuleDao devicesModuleDao;
    private final FontBeanDao fontBeanDao;
    private final JCFolderDao jCFolderDao;
    private final ListBeanDao listBeanDao;
    private final LogoModuleDao logoModuleDao;
    private final MachineModuleDao machineModuleDao;
    private final PrintOffsetModuleDao printOffsetModuleDao;
    private final RfidLabelModuleDao rfidLabelModuleDao;
    private final RfidPrinterModuleDao rfidPrinterModuleDao;
    private final StatisticsBeanDao statisticsBeanDao;
    private final TemplateSortModuleDao templateSortModuleDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base class keeps db for operations that span the whole session.
        super(db);

        // Cloning matters because the map belongs to DaoMaster and is shared by every session it
        // creates; scoping the original would make sessions share one cache. If TemplateModuleDao
        // were missing from the map, get would return null and clone would throw.
        templateModuleDaoConfig = daoConfigMap.get(TemplateModuleDao.class).clone();
        // The scope must be set before the DAO below is constructed, because the DAO takes its
        // cache from the config when it is built.
        templateModuleDaoConfig.initIdentityScope(type);

        printDataBeanDaoConfig = daoConfigMap.get(PrintDataBeanDao.class).clone();
        printDataBeanDaoConfig.initIdentityScope(type);

        adBeanDaoConfig = daoConfigMap.get(AdBeanDao.class).clone();
        adBeanDaoConfig.initIdentityScope(type);

        bannerModuleDaoConfig = daoConfigMap.get(BannerModuleDao.class).clone();
        bannerModuleDaoConfig.initIdentityScope(type);

        catDaoConfig = daoConfigMap.get(CatDao.class).clone();
        catDaoConfig.initIdentityScope(type);

        classificationModuleDaoConfig = daoConfigMap.get(ClassificationModuleDao.class).clone();
        classificationModuleDaoConfig.initIdentityScope(type);

        devicesModuleDaoConfig = daoConfigMap.get(DevicesModuleDao.class).clone();
        devicesModuleDaoConfig.initIdentityScope(type);

        fontBeanDaoConfig = daoConfigMap.get(FontBeanDao.class).clone();
        fontBeanDaoConfig.initIdentityScope(type);

        jCFolderDaoConfig = daoConfigMap.get(JCFolderDao.class).clone();
        jCFolderDaoConfig.initIdentityScope(type);

        listBeanDaoConfig = daoConfigMap.get(ListBeanDao.class).clone();
        listBeanDaoConfig.initIdentityScope(type);

        logoModuleDaoConfig = daoConfigMap.get(LogoModuleDao.class).clone();
        logoModuleDaoConfig.initIdentityScope(type);

        machineModuleDaoConfig = daoConfigMap.get(MachineModuleDao.class).clone();
        machineModuleDaoConfig.initIdentityScope(type);

        printOffsetModuleDaoConfig = daoConfigMap.get(PrintOffsetModuleDao.class).clone();
        printOffsetModuleDaoConfig.initIdentityScope(type);

        rfidLabelModuleDaoConfig = daoConfigMap.get(RfidLabelModuleDao.class).clone();
        rfidLabelModuleDaoConfig.initIdentityScope(type);

        rfidPrinterModuleDaoConfig = daoConfigMap.get(RfidPrinterModuleDao.class).clone();
        rfidPrinterModuleDaoConfig.initIdentityScope(type);

        statisticsBeanDaoConfig = daoConfigMap.get(StatisticsBeanDao.class).clone();
        statisticsBeanDaoConfig.initIdentityScope(type);

        templateSortModuleDaoConfig = daoConfigMap.get(TemplateSortModuleDao.class).clone();
        templateSortModuleDaoConfig.initIdentityScope(type);

        // Each DAO is built on its own cloned config, so it uses the identity scope set up above
        // and not the master's.
        templateModuleDao = new TemplateModuleDao(templateModuleDaoConfig, this);
        printDataBeanDao = new PrintDataBeanDao(printDataBeanDaoConfig, this);
        adBeanDao = new AdBeanDao(adBeanDaoConfig, this);
        bannerModuleDao = new BannerModuleDao(bannerModuleDaoConfig, this);
        catDao = new CatDao(catDaoConfig, this);
        classificationModuleDao = new ClassificationModuleDao(classificationModuleDaoConfig, this);
        devicesModuleDao = new DevicesModuleDao(devicesModuleDaoConfig, this);
        fontBeanDao = new FontBeanDao(fontBeanDaoConfig, this);
        jCFolderDao = new JCFolderDao(jCFolderDaoConfig, this);
        listBeanDao = new ListBeanDao(listBeanDaoConfig, this);
        logoModuleDao = new LogoModuleDao(logoModuleDaoConfig, this);
        machineModuleDao = new MachineModuleDao(machineModuleDaoConfig, this);
        printOffsetModuleDao = new PrintOffsetModuleDao(printOffsetModuleDaoConfig, this);
        rfidLabelModuleDao = new RfidLabelModuleDao(rfidLabelModuleDaoConfig, this);
        rfidPrinterModuleDao = new RfidPrinterModuleDao(rfidPrinterModuleDaoConfig, this);
        statisticsBeanDao = new StatisticsBeanDao(statisticsBeanDaoConfig, this);
        templateSortModuleDao = new TemplateSortModuleDao(templateSortModuleDaoConfig, this);

        // Registration maps each entity class to its DAO, so the base class's generic calls, such
        // as insert given an entity or load given a class and key, reach the right DAO.
        registerDao(TemplateModule.class, templateModuleDao);
        // PrintDataBean comes from the module package, while the other entities come from
        // local.module.
        registerDao(PrintDataBean.class, printDataBeanDao);
        registerDao(AdBean.class, adBeanDao);
        registerDao(BannerModule.class, bannerModuleDao);
        registerDao(Cat.class, catDao);
        registerDao(ClassificationModule.class, classificationModuleDao);
        registerDao(DevicesModule.class, devicesModuleDao);
        registerDao(FontBean.class, fontBeanDao);
        registerDao(JCFolder.class, jCFolderDao);
        registerDao(ListBean.class, listBeanDao);
        registerDao(LogoModule.class, logoModuleDao);
        registerDao(MachineModule.class, machineModuleDao);
        registerDao(PrintOffsetModule.class, printOffsetModuleDao);
        registerDao(RfidLabelModule.class, rfidLabelModuleDao);
        registerDao(RfidPrinterModule.class, rfidPrinterModuleDao);
        registerDao(StatisticsBean.class, statisticsBeanDao);
        registerDao(TemplateSortModule.class, templateSortModuleDao);
    }
    
    public void clear() {
        // Clearing works config by config, so a config left out of this list would keep its cached
        // objects after clear. Objects already handed out stay usable, but the next load of a row
        // returns a new object. Database rows are not touched.
        templateModuleDaoConfig.clearIdentityScope();
        printDataBeanDaoConfig.clearIdentityScope();
        adBeanDaoConfig.clearIdentityScope();
        bannerModuleDaoConfig.clearIdentityScope();
        catDaoConfig.clearIdentityScope();
        classificationModuleDaoConfig.clearIdentityScope();
        devicesModuleDaoConfig.clearIdentityScope();
        fontBeanDaoConfig.clearIdentityScope();
        jCFolderDaoConfig.clearIdentityScope();
        listBeanDaoConfig.clearIdentityScope();
        logoModuleDaoConfig.clearIdentityScope();
        machineModuleDaoConfig.clearIdentityScope();
        printOffsetModuleDaoConfig.clearIdentityScope();
        rfidLabelModuleDaoConfig.clearIdentityScope();
        rfidPrinterModuleDaoConfig.clearIdentityScope();
        statisticsBeanDaoConfig.clearIdentityScope();
        templateSortModuleDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the same instance on every call; this getter and the ones below only return their
     * field.
     */
    public TemplateModuleDao getTemplateModuleDao() {
        return templateModuleDao;
    }

    public PrintDataBeanDao getPrintDataBeanDao() {
        return printDataBeanDao;
    }

    public AdBeanDao getAdBeanDao() {
        return adBeanDao;
    }

    public BannerModuleDao getBannerModuleDao() {
        return bannerModuleDao;
    }

    public CatDao getCatDao() {
        return catDao;
    }

    public ClassificationModuleDao getClassificationModuleDao() {
        return classificationModuleDao;
    }

    public DevicesModuleDao getDevicesModuleDao() {
        return devicesModuleDao;
    }

    public FontBeanDao getFontBeanDao() {
        return fontBeanDao;
    }

    public JCFolderDao getJCFolderDao() {
        return jCFolderDao;
    }

    public ListBeanDao getListBeanDao() {
        return listBeanDao;
    }

    public LogoModuleDao getLogoModuleDao() {
        return logoModuleDao;
    }

    public MachineModuleDao getMachineModuleDao() {
        return machineModuleDao;
    }

    public PrintOffsetModuleDao getPrintOffsetModuleDao() {
        return printOffsetModuleDao;
    }

    public RfidLabelModuleDao getRfidLabelModuleDao() {
        return rfidLabelModuleDao;
    }

    public RfidPrinterModuleDao getRfidPrinterModuleDao() {
        return rfidPrinterModuleDao;
    }

    public StatisticsBeanDao getStatisticsBeanDao() {
        return statisticsBeanDao;
    }

    public TemplateSortModuleDao getTemplateSortModuleDao() {
        return templateSortModuleDao;
    }

}
