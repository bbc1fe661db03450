/*
 * Gathers the cached files found in each cloud folder one level inside the app's jc directory,
 * sums their size, and clears them along with template rows of type 1. Both public calls rebuild
 * the file list each time, so they see the disk as it is at that moment.
 */
package melon.south.com.baselibrary.util

import com.ixlebex.utiliylibray.util.FileUtils
import com.obvavo.watermelon.util.SuperUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import melon.south.com.baselibrary.dao.TemplateModuleDao
import melon.south.com.baselibrary.local.util.DaoFactory

object CacheUtils {

    private fun getAllFile(): ArrayList<File> {
        val cloudDirs = ArrayList<File>()
        // listFiles gives null for a missing jc folder or for a plain file, and the null-checked
        // calls then skip it, so the result can be an empty list.
        File(SuperUtils.getSuperContext().filesDir, "jc/").listFiles()?.forEach {
            it.listFiles()?.forEach {
                if(it.name == "cloud"){
                    cloudDirs.add(it)
                }
            }
        }
        val allFiles = ArrayList<File>()
        cloudDirs.forEach {
            allFiles += FileUtils.getAllFileInDirectory(it)
        }
        return allFiles
    }

    fun getCacheSize(): Long {
        var sizeTotal: Long = 0
        getAllFile().forEach {
            sizeTotal += it.length()
        }
        return sizeTotal
    }

    fun clearCache(listener: () -> Unit) {
        // The row delete and file removal run on the IO dispatcher, and listener then runs on the
        // main thread; if either step throws, listener is never called.
        GlobalScope.launch(Dispatchers.Main) {
            withContext(Dispatchers.IO) {
                DaoFactory.templateModuleDao().deleteInTx(DaoFactory.templateModuleDao().queryBuilder()
                        .where(TemplateModuleDao.Properties.Template_type.eq(1))
                        .list())
                getAllFile().forEach {
                    it.delete()
                }
            }
            listener()
        }

    }
}
