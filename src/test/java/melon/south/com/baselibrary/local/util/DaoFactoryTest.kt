/*
 * Checks how DaoFactory picks a database by the current language and how clearAllDB resets it,
 * under Robolectric. setUp sets up both SuperUtils contexts with the test application. It then
 * empties the DAO list DaoFactory hands out and sets TextHookUtil to simplified Chinese, so each
 * test opens its DAOs afresh for that language. The tests write rows through the DAOs and read
 * them back with query builders. Some then switch the language, or call clearAllDB and empty the
 * DAO list again so the database is opened anew.
 */
package melon.south.com.baselibrary.local.util

import com.pelvalor.languagelibrary.utils.TextHookUtil
import melon.south.com.baselibrary.dao.CatDao
import melon.south.com.baselibrary.dao.ClassificationModuleDao
import melon.south.com.baselibrary.dao.JCFolderDao
import melon.south.com.baselibrary.local.module.Cat
import melon.south.com.baselibrary.local.module.ClassificationModule
import melon.south.com.baselibrary.local.module.JCFolder
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DaoFactoryTest {

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        com.ixlebex.utiliylibray.util.SuperUtils.init(app)
        com.obvavo.watermelon.util.SuperUtils.setSuperContext(app)
        // Emptying the list drops DAOs cached by an earlier test, so the next DaoFactory call
        // opens them again for the language set on the next line.
        DaoFactory.getDaoList().clear()
        TextHookUtil.getInstance().languageName = TextHookUtil.LANGUAGE_ZH_CN
    }

    @Test
    fun rowsAreWrittenAndReadInTheDatabaseOfTheCurrentLanguage() {
        DaoFactory.jcFolderDao().insert(JCFolder(null, 7L, "Receipts", 0))
        DaoFactory.jcFolderDao().insert(JCFolder(null, 8L, "Shelf", 0))

        // Only the first row has user 7; the row for user 8 is left out, so the query yields just
        // "Receipts".
        val folders = DaoFactory.jcFolderDao().queryBuilder().where(JCFolderDao.Properties.User_id.eq(7)).list()
        assertEquals(listOf("Receipts"), folders.map { it.name })

        // Every other language shares the English database, which holds none of these rows.
        TextHookUtil.getInstance().languageName = TextHookUtil.LANGUAGE_JA
        assertEquals(0L, DaoFactory.jcFolderDao().count())
        TextHookUtil.getInstance().languageName = TextHookUtil.LANGUAGE_ZH_CN
        // Back in simplified Chinese, both rows are found again, because the Japanese read never
        // touched this database.
        assertEquals(2L, DaoFactory.jcFolderDao().count())
    }

    @Test
    fun categoriesAreReadBackByTheirIndustryWithTheirSeries() {
        DaoFactory.classificationModuleDao().insert(ClassificationModule(5L, "Retail", 0L, arrayListOf("3", "7")))
        DaoFactory.catDao().insert(Cat(null, 11, 5L, "Price tags", 0, arrayListOf("7")))
        DaoFactory.catDao().insert(Cat(null, 12, 6L, "Shelf labels", 1, arrayListOf("3")))

        val industry = DaoFactory.classificationModuleDao().queryBuilder()
            .where(ClassificationModuleDao.Properties.Id.eq("5")).unique()
        // industry.id is 5, so only the first Cat (cid 5) matches; "Shelf labels" with cid 6 is
        // not returned.
        val cats = DaoFactory.catDao().queryBuilder().where(CatDao.Properties.Cid.eq(industry.id)).list()

        // The series list is stored and read back as the same two strings in the same order.
        assertEquals(listOf("3", "7"), industry.hardware_series_id)
        assertEquals(listOf("Price tags"), cats.map { it.name })
        assertEquals(listOf("7"), cats[0].hardware_series_id)
    }

    @Test
    fun rowsWrittenAfterTheDatabasesAreClearedAreKept() {
        DaoFactory.jcFolderDao().insert(JCFolder(null, 7L, "Receipts", 0))
        // The row written before this call must not survive it, while the one written after it
        // must.
        DaoFactory.clearAllDB()
        DaoFactory.jcFolderDao().insert(JCFolder(null, 7L, "Shelf", 0))

        // opened again, as the relaunched app opens it
        DaoFactory.getDaoList().clear()
        // Only "Shelf" comes back: "Receipts" was cleared, and the later row outlives reopening
        // the database.
        assertEquals(listOf("Shelf"), DaoFactory.jcFolderDao().loadAll().map { it.name })
    }
}
