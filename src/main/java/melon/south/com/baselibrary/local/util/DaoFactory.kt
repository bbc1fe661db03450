/*
 * Keeps one greenDAO DaoSession per language key, each backed by its own SQLite file named
 * "local_" plus that key. getSession picks the key from the current language and opens the
 * database lazily through createQB. On failure it rebuilds that database's tables through clearDB
 * and throws. DevOpenHelper's onUpgrade migrates tables and sets a preference flag. The next
 * getSession sees that flag, opens both databases, empties the listed tables in every cached
 * session, then clears the flag. writeFile2Disk downloads a URL into a file, and clearAllDB
 * deletes the database directory and empties the session cache.
 */
package melon.south.com.baselibrary.local.util

import android.content.Context
import android.database.sqlite.SQLiteException
import com.blankj.utilcode.util.FileUtils
import com.github.yuweiguocn.library.greendao.MigrationHelper
import com.ixlebex.utiliylibray.util.logE
import com.ixlebex.utiliylibray.util.PreferencesUtils
import com.pelvalor.languagelibrary.utils.TextHookUtil
import com.obvavo.watermelon.util.SuperUtils
import melon.south.com.baselibrary.dao.AdBeanDao
import melon.south.com.baselibrary.dao.BannerModuleDao
import melon.south.com.baselibrary.dao.CatDao
import melon.south.com.baselibrary.dao.ClassificationModuleDao
import melon.south.com.baselibrary.dao.DaoMaster
import melon.south.com.baselibrary.dao.DaoSession
import melon.south.com.baselibrary.dao.DevicesModuleDao
import melon.south.com.baselibrary.dao.FontBeanDao
import melon.south.com.baselibrary.dao.JCFolderDao
import melon.south.com.baselibrary.dao.ListBeanDao
import melon.south.com.baselibrary.dao.LogoModuleDao
import melon.south.com.baselibrary.dao.MachineModuleDao
import melon.south.com.baselibrary.dao.PrintDataBeanDao
import melon.south.com.baselibrary.dao.PrintOffsetModuleDao
import melon.south.com.baselibrary.dao.RfidLabelModuleDao
import melon.south.com.baselibrary.dao.RfidPrinterModuleDao
import melon.south.com.baselibrary.dao.StatisticsBeanDao
import melon.south.com.baselibrary.dao.TemplateModuleDao
import melon.south.com.baselibrary.dao.TemplateSortModuleDao
import org.greenrobot.greendao.database.Database
import org.greenrobot.greendao.identityscope.IdentityScopeType
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

object DaoFactory {
    /**
     * Keys come only from getSession and its upgrade step, so the map holds at most the "zh-cn"
     * and "en" sessions.
     */
    private val daoList = HashMap<String, DaoSession>()

    /**
     * Returns the live map rather than a copy, so a caller that changes it changes the cache that
     * getSession reads.
     */
    fun getDaoList() : HashMap<String, DaoSession>{
       return daoList;
    }

    /**
     * Each accessor goes through getSession, so it follows the language at call time and may open
     * a database or run the upgrade wipe first.
     */
    fun statisticsDao(): StatisticsBeanDao = getSession().statisticsBeanDao


    fun templateModuleDao(): TemplateModuleDao = getSession().templateModuleDao
    fun templateSortModuleDao(): TemplateSortModuleDao = getSession().templateSortModuleDao
    fun bannerModuleDao(): BannerModuleDao = getSession().bannerModuleDao
    fun classificationModuleDao(): ClassificationModuleDao = getSession().classificationModuleDao
    fun catDao(): CatDao = getSession().catDao
    fun machineModuleDao(): MachineModuleDao = getSession().machineModuleDao
    fun logoModuleDao(): LogoModuleDao = getSession().logoModuleDao
    fun fontBeanDao(): FontBeanDao = getSession().fontBeanDao
    fun devicesModuleDao(): DevicesModuleDao = getSession().devicesModuleDao
    fun jcFolderDao(): JCFolderDao = getSession().jcFolderDao
    fun listBeanDao(): ListBeanDao = getSession().listBeanDao
    fun rfidModuleDao(): RfidLabelModuleDao = getSession().rfidLabelModuleDao
    fun rfidPrinterDao(): RfidPrinterModuleDao = getSession().rfidPrinterModuleDao
    fun printDataDao(): PrintDataBeanDao = getSession().printDataBeanDao
    fun adDataDao(): AdBeanDao = getSession().adBeanDao
    fun printOffsetDao(): PrintOffsetModuleDao = getSession().printOffsetModuleDao

    /**
     * 按当前语言获取DaoSession，出错时重建对应数据库
     */
    fun getSession(): DaoSession {
        // Any language other than exactly "zh-cn" falls back to "en"; for example "zh-tw" gives
        // "en".
        val language = TextHookUtil.getInstance().languageName.takeIf { it == "zh-cn" } ?: "en"
        var daoSession: DaoSession? = null
        try {
            daoSession = daoList[language]
            if (daoSession == null) {
                createQB(SuperUtils.getSuperContext(), language)
                // createQB stores the session under this same key just before, so the non-null
                // assertion holds unless createQB threw.
                daoSession = daoList[language]!!
            }
        } catch (e: SQLiteException) {
            logE("getSession", "SQLiteException")
            e.printStackTrace()
            // Drops and recreates this language's tables, then throws, so the caller gets no
            // session on this call; no entry was cached, so the next call tries to open it again.
            clearDB(SuperUtils.getSuperContext(), language)
            throw NullPointerException()
        } catch (e: Throwable) {
            logE("getSession", "other Exception")
            e.printStackTrace()
            clearDB(SuperUtils.getSuperContext(), language)
            throw NullPointerException()
        }
        // Runs on every call; both languages are opened first so the wipe empties both database
        // files, whichever language is current.
        try {
            // 更新数据库了
            if (PreferencesUtils.getBoolean("DevOpenHelper_onUpgrade")) {
                //数据库更新，清除所有表数据
                createQB(SuperUtils.getSuperContext(), "en")
                createQB(SuperUtils.getSuperContext(), "zh-cn")
                val iterator = daoList.entries.iterator()
                while (iterator.hasNext()) {
                    val entry = iterator.next()
                    entry.value.statisticsBeanDao.deleteAll()
                    entry.value.templateModuleDao.deleteAll()
                    entry.value.bannerModuleDao.deleteAll()
                    entry.value.classificationModuleDao.deleteAll()
                    entry.value.catDao.deleteAll()
                    entry.value.machineModuleDao.deleteAll()
                    entry.value.logoModuleDao.deleteAll()
                    entry.value.fontBeanDao.deleteAll()
                    entry.value.devicesModuleDao.deleteAll()
                    entry.value.jcFolderDao.deleteAll()
                    entry.value.listBeanDao.deleteAll()
                    entry.value.rfidLabelModuleDao.deleteAll()
                    entry.value.rfidPrinterModuleDao.deleteAll()
                    entry.value.printDataBeanDao.deleteAll()
                    entry.value.printOffsetModuleDao.deleteAll()
                }
                // Reached only after every delete succeeded; if one throws, the flag stays true so
                // a later call repeats the wipe, while the catch rebuilds the current language's
                // tables and still returns the session.
                PreferencesUtils.put("DevOpenHelper_onUpgrade", false)
            }
        } catch (e: SQLiteException) {
            logE("getSession", "SQLiteException")
            e.printStackTrace()
            clearDB(SuperUtils.getSuperContext(), language)
        } catch (e: Throwable) {
            logE("getSession", "other Exception")
            e.printStackTrace()
            clearDB(SuperUtils.getSuperContext(), language)
        }
        // Non-null here, since the first block either set daoSession or threw.
        return daoSession!!
    }

    /**
     * Does nothing when a session is already cached. Opening writableDatabase is what runs
     * DevOpenHelper's create or upgrade. IdentityScopeType.None means loaded entities are not
     * cached by key, so each query builds new objects.
     */
    private fun createQB(context: Context, language: String) {
        if (null != daoList[language]) {
            return
        }
        val db = DevOpenHelper(context, "local_$language").writableDatabase
        val master = DaoMaster(db)
        val daoSession = master.newSession(IdentityScopeType.None)
        daoList[language] = daoSession
    }

    /**
     * Opens a fresh helper instead of using the cached session, drops and recreates every
     * DaoMaster table so all rows are lost, and leaves daoList unchanged.
     */
    private fun clearDB(context: Context, language: String) {
        var devOpenHelper = DevOpenHelper(context, "local_$language")
        val db = devOpenHelper.writableDatabase
        val master = DaoMaster(db)
        DaoMaster.dropAllTables(master.database, true)
        DaoMaster.createAllTables(master.database, true)
    }

    /**
     * Returns true once the whole body has been copied. It returns false for an empty URL or any
     * caught Exception, and other Throwables are rethrown after the streams close. The target file
     * is created before the URL is checked, so an empty URL still leaves an empty file.
     */
    fun writeFile2Disk(httpUrl: String?, file: File): Boolean {
        var `is`: InputStream? = null
        var fos: FileOutputStream? = null
        try {
            if (!file.parentFile.exists()) {
                file.parentFile.mkdirs()
            }
            if (!file.exists()) {
                file.createNewFile()
            }
            if (!file.parentFile.exists()) {
                return false
            }
            if (httpUrl.isNullOrEmpty()) {
                return false
            }
            val url = URL(httpUrl)
            val conn = url.openConnection() as HttpURLConnection
            conn.doInput = true
            // The stream is copied in chunks of up to 1024 bytes.
            val tempFile = ByteArray(1024)
            `is` = conn.inputStream
            fos = FileOutputStream(file)
            var len: Int
            // read gives -1 at end of stream; otherwise only the first len bytes of the buffer are
            // written, because the final chunk may be shorter.
            while (`is`.read(tempFile).also { len = it } != -1) {
                fos.write(tempFile, 0, len)
            }
        } catch (e: Exception) {
            android.util.Log.e("1234", "文件下载出错," + e.message)
            `is`?.close()
            fos?.flush()
            fos?.close()
            return false
        } catch (e: Throwable) {
            `is`?.close()
            fos?.flush()
            fos?.close()
            throw e
        }
        `is`?.close()
        fos?.flush()
        fos?.close()
        return true
    }

    /**
     * Opened by createQB and clearDB for each "local_" file; its upgrade path is what drives the
     * wipe in getSession.
     */
    class DevOpenHelper(context: Context?, name: String?) : DaoMaster.OpenHelper(context, name) {
        override fun onUpgrade(db: Database, oldVersion: Int, newVersion: Int) {
            android.util.Log.w("database123", "oldVersion=$oldVersion newVersion=$newVersion")
            super.onUpgrade(db, oldVersion, newVersion)
            // MigrationHelper migrates the DAO classes listed below, using these callbacks to drop
            // and recreate every DaoMaster table.
            MigrationHelper.migrate(db, object : MigrationHelper.ReCreateAllTableListener {
                override fun onCreateAllTables(db: Database, ifNotExists: Boolean) {
                    DaoMaster.createAllTables(db, ifNotExists)
                }

                override fun onDropAllTables(db: Database, ifExists: Boolean) {
                    DaoMaster.dropAllTables(db, ifExists)
                }
            }, TemplateModuleDao::class.java, BannerModuleDao::class.java
                    , ClassificationModuleDao::class.java, MachineModuleDao::class.java,
                    LogoModuleDao::class.java, FontBeanDao::class.java, DevicesModuleDao::class.java,
                    ListBeanDao::class.java, PrintDataBeanDao::class.java
                    , RfidLabelModuleDao::class.java, RfidPrinterModuleDao::class.java, PrintOffsetModuleDao::class.java
            )
            //版本升级 跟DaoFactory中实现对应   归类放一起
            if (oldVersion < newVersion) {
                // Read by getSession, which then empties the tables and resets the flag to false;
                // it is set only when the version goes up.
                PreferencesUtils.put("DevOpenHelper_onUpgrade", true)
            }
        }
    }

    /**
     * Takes the zh-cn database path and uses the en path only when that one is null. It then
     * deletes everything in that path's parent directory, which holds both files. The cache is
     * cleared only when the file exists, so later getSession calls reopen and recreate the
     * databases.
     */
    fun clearAllDB() {
        var databasePath = SuperUtils.getSuperContext().getDatabasePath("local_zh-cn")
        val enDatabasePath = SuperUtils.getSuperContext().getDatabasePath("local_en")
        if (databasePath == null) {
            databasePath = enDatabasePath
        }
        if (databasePath.exists()) {
            FileUtils.deleteAllInDir(databasePath.parentFile)
            // The cached sessions point at the deleted files; the next getSession opens new ones.
            daoList.clear()
        }
    }
}
