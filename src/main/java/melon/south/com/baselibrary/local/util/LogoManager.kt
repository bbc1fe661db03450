/*
 * Caches logos by industry, category and page in the LogoModule table, and their images under the
 * app cache directory in a folder for the current language name. setLogos can clear the page
 * first. It then points each logo's local_path at its target file, stores the logo, and returns
 * the page as read back from the database. Image writes run in background coroutines, so the
 * callback can fire before the files exist.
 */
package melon.south.com.baselibrary.local.util

import com.pelvalor.languagelibrary.utils.TextHookUtil
import com.obvavo.watermelon.util.SuperUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import melon.south.com.baselibrary.dao.LogoModuleDao
import melon.south.com.baselibrary.local.module.LogoModule

object LogoManager {
    fun setLogos(
        industry_id: Int,
        cat_id: Int,
        page: Int,
        list: List<LogoModule>,
        action: Int,
        listener: (List<LogoModule>) -> Unit
    ) {
        // When action is 0 the page is replaced and its current rows are deleted first. Any other
        // value only adds rows, or replaces existing ones through insertOrReplace.
        if (action == 0) {
            val oldLogos = getLogos(industry_id, cat_id, page)
            DaoFactory.logoModuleDao().deleteInTx(oldLogos)
        }
        val file = File(
            SuperUtils.getSuperContext().cacheDir,
            "jc/" + TextHookUtil.getInstance().languageName + "/logo"
        )
        if (!file.exists()) {
            file.mkdirs()
        }
        list.forEach {
            // For example, id 7 resolves to logo7.png inside the jc/<languageName>/logo folder.
            val newFile = File(file, File.separator + "logo" + it.id + ".png")
            GlobalScope.launch(Dispatchers.IO) {
                DaoFactory.writeFile2Disk(it.path, newFile)
            }
            it.local_path = newFile.absolutePath
            DaoFactory.logoModuleDao().insertOrReplace(it)
        }
        listener.invoke(getLogos(industry_id, cat_id, page))
    }
    
    fun getLogos(industry_id: Int, cat_id: Int, page: Int): MutableList<LogoModule> {
        return DaoFactory.logoModuleDao().queryBuilder()
            .offset((page - 1) * 10)
            .limit(10)
            .where(LogoModuleDao.Properties.Cat_id.eq(cat_id))
            .where(LogoModuleDao.Properties.Industry_id.eq(industry_id))
            .list()
    }

    fun getListSize(): Long {
        // Counts every logo row across all industries, categories and pages.
        return DaoFactory.logoModuleDao().count()
    }

}
