/*
 * Keeps a local copy of the advertisement set up for the current language. cacheAdData fetches the
 * list from the API, replaces the database rows and downloads the files of the one active entry
 * into a per-language cache directory. Every query goes through getActiveAdData, which finds that
 * entry and, as a side effect, stores its kind in type. isNeedAd, getAdUrlData and
 * getAdBackgroundData then branch on that value and check which files exist. Downloads run on
 * background coroutines, so these checks report files as missing until the downloads finish.
 */
package melon.south.com.baselibrary.local.util

import com.ixlebex.appframework_library.listener.JCTResponseListener
import com.ixlebex.appframework_library.utils.NetworkUtils
import com.pelvalor.languagelibrary.utils.TextHookUtil
import com.obvavo.watermelon.util.SuperUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import unnamed.JCApiManager
import melon.south.com.baselibrary.dao.AdBeanDao
import melon.south.com.baselibrary.local.module.AdBean
import melon.south.com.baselibrary.util.StringUtil

object AdLocalUtils {
    /**
     * The language name is read once, when the object is first used, so a later language change
     * keeps using the same directory.
     */
    private val adRootDir = File(SuperUtils.getSuperContext().cacheDir, "jc/${TextHookUtil.getInstance().languageName}/ad")
    /**
     * Holds "-1", "1", "2" or "3". Only getActiveAdData changes it, so it reflects the most recent
     * lookup.
     */
    private var type = "-1"

    init {
        if (!adRootDir.exists()) {
            adRootDir.mkdirs()
        }
    }

    /**
     * 缓存广告配置实体
     */
    fun cacheAdData() {
        // Offline calls do nothing, leaving the cached rows and files as they are.
        if (!NetworkUtils.isConnected()) {
            return
        }
        JCApiManager.lanchAd(object : JCTResponseListener<List<AdBean>> {
            override fun onSuccess(body: List<AdBean>) {
                // Rows are cleared even when the response is empty, so an empty list removes any
                // active ad.
                DaoFactory.adDataDao().deleteAll()
                if (body.isNotEmpty()) {
                    DaoFactory.adDataDao().insertInTx(body)
                    // getActiveAdData runs as the argument, before saveAdLocal reads type, so type
                    // already matches the item being saved.
                    saveAdLocal(getActiveAdData())
                }
            }

            override fun onError(message: String) {
            }
        })
    }

    /**
     * 获取广告类型（-1无，1轮播图片，2宣传视频，3单张动图）
     */
    fun getAdType() = type

    /**
     * 判断广告图、动图及背景图是否需要显示
     */
    fun isNeedAd(): Boolean {
        // This call also refreshes type, which the branches below depend on.
        val activeAdData = getActiveAdData() ?: return false
        if (type.equals("-1")) {
            return false
        } else if (type.equals("2")) {
            // 视频广告不需要展示背景图
            val videoFileName = activeAdData.videoUrl.substring(activeAdData.videoUrl.lastIndexOf("/") + 1, activeAdData.videoUrl.length)
            val file = File(adRootDir, File.separator + videoFileName)
            if (!file.exists()) {
                return false
            }
        } else if (type.equals("1") || type.equals("3")) {
            val bgFile = File(adRootDir, "${File.separator}bg_${StringUtil.getMD5(activeAdData.backgroundUrl)}.png")
            if (!bgFile.exists()) {
                return false
            }
            // A comma-separated imageUrl counts as ready only when every listed image is on disk.
            if (activeAdData.imageUrl.contains(",")) {
                activeAdData.imageUrl.split(",").forEach {
                    val adImgFile = File(adRootDir, "${File.separator}ad_${StringUtil.getMD5(it)}.png")
                    if (!adImgFile.exists()) {
                        return false
                    }
                }
            } else {
                // 动图广告保存为 gif
                val adImgFile = File(adRootDir, "${File.separator}ad_${StringUtil.getMD5(activeAdData.imageUrl)}.${if (type.equals("3")) "gif" else "png"}")
                if (!adImgFile.exists()) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * 保存ad相关文件
     */
    @Suppress("BlockingMethodInNonBlockingContext")
    fun saveAdLocal(activeItem: AdBean?) {
        // Relies on type having been set by a getActiveAdData call made just before. A "-1" type
        // saves nothing.
        if (activeItem == null) {
            // 没有活动的广告
            return
        }
        if (type.equals("-1")) {

        } else if (type.equals("1")) {
            saveBackground(activeItem)
            savePng(activeItem)
        } else if (type.equals("3")) {
            saveBackground(activeItem)
            saveGif(activeItem)
        } else if (type.equals("2")) {
            saveVideo(activeItem)
        }
    }

    /**
     * 获取活动的广告配置数据
     */
    fun getActiveAdData(): AdBean? {
        try {
            // Both conditions must hold. Any exception, including a missing matching row, ends in
            // the catch block.
            val bean = DaoFactory.adDataDao().queryBuilder().where(
                AdBeanDao.Properties.LanguageCode.eq(TextHookUtil.getInstance().languageName),
                AdBeanDao.Properties.IsActive.eq(true)
            ).build().uniqueOrThrow()
            // Any typeCoe other than 1, 2 or 3 is treated as no ad.
            type = when (bean.typeCoe) {
                1 -> "1"
                2 -> "2"
                3 -> "3"
                else -> {
                    "-1"
                }
            }
            return bean
        } catch (e: Exception) {
            type = "-1"
            return null
        }
    }


    /**
     * 保存轮播图片
     */
    private fun savePng(adItem: AdBean) {
        // The old file is deleted inside the coroutine, right before each download. Images are
        // fetched one after another in list order.
        GlobalScope.launch(Dispatchers.IO) {
            adItem.imageUrl.split(",").forEach {
                val adImgFile = File(adRootDir, "${File.separator}ad_${StringUtil.getMD5(it)}.png")
                if (adImgFile.exists()) {
                    adImgFile.delete()
                }
                DaoFactory.writeFile2Disk(it, adImgFile)
            }
        }
    }

    /**
     * 保存背景图片
     */
    private fun saveBackground(adItem: AdBean) {
        // The old file is deleted synchronously, so isNeedAd reports it missing until the new
        // download completes.
        val bgFile = File(adRootDir, "${File.separator}bg_${StringUtil.getMD5(adItem.backgroundUrl)}.png")
        if (bgFile.exists()) {
            bgFile.delete()
        }
        GlobalScope.launch(Dispatchers.IO) {
            DaoFactory.writeFile2Disk(adItem.backgroundUrl, bgFile)
        }
    }

    /**
     * 保存广告动图
     */
    private fun saveGif(adItem: AdBean) {
        val gIFFile = File(adRootDir, "${File.separator}ad_${StringUtil.getMD5(adItem.imageUrl)}.gif")
        if (gIFFile.exists()) {
            gIFFile.delete()
        }
        GlobalScope.launch(Dispatchers.IO) {
            DaoFactory.writeFile2Disk(adItem.imageUrl, gIFFile)
        }
    }

    /**
     * 保存广告视频
     */
    private fun saveVideo(adItem: AdBean) {
        // Uses the same last-segment naming as isNeedAd and getAdUrlData, so all three resolve to
        // the same file.
        val videoFileName = adItem.videoUrl.substring(adItem.videoUrl.lastIndexOf("/") + 1, adItem.videoUrl.length)
        val videoFile = File(adRootDir, File.separator + videoFileName)
        if (videoFile.exists()) {
            videoFile.delete()
        }
        GlobalScope.launch(Dispatchers.IO) {
            DaoFactory.writeFile2Disk(adItem.videoUrl, videoFile)
        }
    }

    /**
     * Returns null for no ad, for a missing video or gif, or for an unknown type.
     */
    fun getAdUrlData(): String? {
        val activeAdData = getActiveAdData() ?: return null
        if (type.equals("2")) {
            val videoFileName = activeAdData.videoUrl.substring(activeAdData.videoUrl.lastIndexOf("/") + 1, activeAdData.videoUrl.length)
            val file = File(adRootDir, File.separator + videoFileName)
            if (file.exists()) {
                return file.absolutePath
            }
        } else if (type.equals("3")) {
            val adImgFile = File(adRootDir, "${File.separator}ad_${StringUtil.getMD5(activeAdData.imageUrl)}.gif")
            if (adImgFile.exists()) {
                return adImgFile.absolutePath
            }
        } else if (type.equals("1")) {
            // Only images already on disk are listed. For three URLs where the second is missing,
            // the result is "pathA,pathC". If none exist, the result is an empty string rather
            // than null.
            val imgBuffer = StringBuffer()
            activeAdData.imageUrl.split(",").forEach {
                val adImgFile = File(adRootDir, "${File.separator}ad_${StringUtil.getMD5(it)}.png")
                if (adImgFile.exists()) {
                    imgBuffer.append(adImgFile.absolutePath).append(",")
                }
            }
            return imgBuffer.toString().trimEnd(',')
        }
        return null
    }

    /**
     * Looks for the background for every type, including video ads, which never download one.
     */
    fun getAdBackgroundData(): String? {
        val activeAdData = getActiveAdData() ?: return null
        val bgFile = File(adRootDir, "${File.separator}bg_${StringUtil.getMD5(activeAdData.backgroundUrl)}.png")
        if (bgFile.exists()) {
            return bgFile.absolutePath
        }
        return null
    }

}
