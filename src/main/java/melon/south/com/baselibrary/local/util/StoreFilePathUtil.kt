/*
 * Builds per-language storage paths under the app's files directory and downloads background
 * images into them. Paths take the form jc/<language>/cloud/... for cloud templates and
 * jc/<language>/... otherwise. reLoadFailBackgroud names each download after a hash of its URL.
 */
package melon.south.com.baselibrary.local.util

import android.text.TextUtils
import com.pelvalor.languagelibrary.utils.TextHookUtil
import com.obvavo.watermelon.util.SuperUtils
import java.io.File
import java.security.MessageDigest

object StoreFilePathUtil {


    /***
     * 云端模版路径
     */
    private fun cloudPath(templateType: Boolean): String {
        return if (templateType) {
            TextHookUtil.getInstance().languageName + "/cloud"
        } else {
            TextHookUtil.getInstance().languageName
        }
    }

    private fun backgroundFile(templateType: Boolean): File {
        return File(SuperUtils.getSuperContext().filesDir, "jc/" + cloudPath(templateType) + "/background")
    }

    private fun elementFile(templateType: Boolean): File {
        return File(SuperUtils.getSuperContext().filesDir, "jc/" + cloudPath(templateType) + "/element")
    }

    private fun thumbFile(templateType: Boolean): File {
        return File(SuperUtils.getSuperContext().filesDir, "jc/" + cloudPath(templateType) + "/thumb")
    }


    /**
     * 加载失败的背景图片地址
     */
    fun reLoadFailBackgroud(backgroudUrl: String): String {
        if (TextUtils.isEmpty(backgroudUrl)) {
            return ""
        }
        // The parent of the cloud background folder, filesDir/jc/<language>/cloud, holds files
        // named background_ plus the URL key, so the same URL always maps to the same file.
        val filePath = File(backgroundFile(true).parentFile, "background_" + urlKey(backgroudUrl))
        val save = DaoFactory.writeFile2Disk(backgroudUrl, filePath)
        // The path is returned only when writeFile2Disk reports success; an empty string means an
        // empty URL or a failed write.
        if (save) {
            return filePath.absolutePath
        }
        return ""
    }

    private fun urlKey(url: String): String {
        // MD5 of the URL bytes as lowercase hex, two digits per byte, which gives a 32-character
        // key.
        return MessageDigest.getInstance("MD5").digest(url.toByteArray()).joinToString("") { "%02x".format(it) }
    }

}
