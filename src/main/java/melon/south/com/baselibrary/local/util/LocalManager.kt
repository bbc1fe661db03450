/*
 * Reads and replaces the FontBean table through DaoFactory and gives callers two lists split by
 * Font_type: type 1 goes to the first argument and type 2 to the second.
 */
package melon.south.com.baselibrary.local.util

import melon.south.com.baselibrary.dao.FontBeanDao
import melon.south.com.baselibrary.local.module.FontBean

object LocalManager {

    fun getFonts(listener: (List<FontBean>, List<FontBean>) -> Unit) {
        val workFont =
            DaoFactory.fontBeanDao()
                .queryBuilder()
                .where(FontBeanDao.Properties.Font_type.eq(1)).list()
        val settingFont =
            DaoFactory.fontBeanDao().queryBuilder().where(FontBeanDao.Properties.Font_type.eq(2))
                .list()
        listener.invoke(workFont, settingFont)
    }

    fun setFonts(data: List<FontBean>, listener: (List<FontBean>, List<FontBean>) -> Unit) {

        // Every stored font is deleted before the new set is inserted in one transaction. Rows
        // missing from data are lost, and rows with any other Font_type are stored but never
        // returned by getFonts.
        DaoFactory.fontBeanDao().deleteAll()
        DaoFactory.fontBeanDao().insertInTx(data)
        getFonts(listener)
    }

}
