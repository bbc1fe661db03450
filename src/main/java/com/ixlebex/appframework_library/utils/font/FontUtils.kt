/*
 * Manages font files for the app: a per-language JSON font catalogue and downloaded font files,
 * both kept under the app's files directory, plus a catalogue fetched from a configured URL.
 * initFontInfo must run before getFontList or downloadFonts, because both throw while the list URL
 * is empty. The default font switches between two codes based on TextHookUtil's isArialCountry
 * check. Single downloads go through a lazy Job queue (jobs, then started), with progress sent to
 * listeners in downloadStatusArray keyed by font id. Batch downloads use downloadFontsOrder (one
 * index at a time) or the suspend function downloadFonts. A font counts as downloaded once
 * "<code>.ttf" exists in customFontFile.
 */
package com.ixlebex.appframework_library.utils.font

import android.content.Context
import android.util.SparseArray
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ResourceUtils
import com.ixlebex.appframework_library.R
import com.ixlebex.appframework_library.common.module.font.FontLibBean
import com.ixlebex.appframework_library.dialog.SuperFactory
import com.ixlebex.appframework_library.listener.JCTResponseListener
import com.ixlebex.appframework_library.utils.AppUtils
import com.ixlebex.okgolibrary.okgo.DokitOkGo
import com.ixlebex.utiliylibray.util.FileUtils
import com.ixlebex.utiliylibray.util.SuperUtils
import com.ixlebex.utiliylibray.util.any2Json
import com.ixlebex.utiliylibray.util.json2Any
import com.ixlebex.utiliylibray.util.json2Array
import com.ixlebex.utiliylibray.util.logE
import com.pelvalor.languagelibrary.utils.LanguageUtil
import com.pelvalor.languagelibrary.utils.TextHookUtil
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import kotlin.jvm.internal.Ref

object FontUtils {

    private const val TAG = "FontUtils"
    private const val DEFAULT_FONT_KEY = "fontDefault"
    private const val FONT_FILE_SUFFIX = ".ttf"
    private const val ASSETS_DEFAULT_NAME = "noto_sans_cjk.ttf"
    private const val ASSETS_DEFAULT_NAME_ARIAL = "ZT063.ttf"
    private const val ZT001_FILE = "ZT001.ttf"
    private const val DEFAULT_FONT_CODE = "ZT001"
    private const val DEFAULT_FONT_CODE_ARIAL = "ZT063"
    private const val ZT063_FILE = "ZT063.ttf"

    private const val SYSTEM_FONT_CONFIG_FILE_NAME = "language.json"

    /**
     * Built when the object is first initialized from SuperUtils.superContext, so that context
     * must already be set before FontUtils is first touched. The trailing slash is stripped again
     * in initFontInfo.
     */
    private var customFontFilePath = SuperUtils.superContext.filesDir.absolutePath + "/font_manager/custom_and_vip/"
    internal val systemFontFilePath = SuperUtils.superContext.filesDir.absolutePath + "/font_manager/system/"


    var fontBeanList: ArrayList<FontLibBean>? = null
    /**
     * When null or empty, isFontVip falls back to the on-disk catalogue stored under the "vip"
     * language code.
     */
    var fontVipList: ArrayList<FontLibBean>? = null

    /**
     * Holds both the downloaded font files and the fontlib_<lang>.json catalogues that readJson
     * and writeJson use.
     */
    var customFontFile = File(customFontFilePath)
    var defaultFontFile = File(customFontFilePath, ZT001_FILE)
    var defaultFontFile_arial = File(customFontFilePath, ZT063_FILE)

    var systemConfigFile = File(systemFontFilePath, SYSTEM_FONT_CONFIG_FILE_NAME)


    /**
     * Holds the list URL, the HTTP method, platformCodes and queryVersion. getFontList and
     * downloadFonts read it, and only initFontInfo writes the URL and method here.
     */
    private val fontLibListHttpRequestInfo = FontLibListHttpRequestInfo()

    /**
     * 初始化字体库URL以及是否使用post方式请求字体列表
     * @param context Context
     * @param fontLibListUrl String
     * @param fontLibListIsPostRequest Boolean
     */
    fun initFontInfo(context: Context, fontLibListUrl: String, fontLibListIsPostRequest: Boolean) {
        // Configuration is stored synchronously. File scanning is then handed to initFontInfoTask
        // on the IO dispatcher, and this method returns without waiting for it.
        fontLibListHttpRequestInfo.fontLibListUrl = fontLibListUrl
        fontLibListHttpRequestInfo.isPostMethod = fontLibListIsPostRequest

        // Removes the trailing separator, e.g. ".../font_manager/system/" becomes
        // ".../font_manager/system", before the paths are passed to the task.
        var customFontPath = customFontFilePath.removeSuffix("/")
        var systemFontPath = systemFontFilePath.removeSuffix("/")

        LogUtils.e("JNILOG", "initFontInfo: customFontPath = $customFontPath, systemFontPath = $systemFontPath")
        GlobalScope.launch(Dispatchers.IO) { initFontInfoTask(customFontPath, systemFontPath) }

    }

    /**
     * Copies both default font files from assets whenever they are missing, whatever the region;
     * only the log line depends on isArial. The asset noto_sans_cjk.ttf is stored under the name
     * ZT001.ttf.
     */
    fun copyDefaultFormAsset() {
        if (!defaultFontFile_arial.exists()) {
            ResourceUtils.copyFileFromAssets(ASSETS_DEFAULT_NAME_ARIAL, defaultFontFile_arial.path)
        }

        if (!defaultFontFile.exists()) {
            ResourceUtils.copyFileFromAssets(ASSETS_DEFAULT_NAME, defaultFontFile.path)
        }
        if (isArial()) {
            LogUtils.e("默认字体是否存在: " + defaultFontFile_arial.exists() + ", 路径：" + defaultFontFile_arial.absolutePath)
        } else {
            LogUtils.e("默认字体是否存在: " + defaultFontFile.exists() + ", 路径：" + defaultFontFile.absolutePath)
        }
    }



    /** Read as properties by some callers; each is the matching getter's value. */
    val defaultFontName: String @JvmName("defaultFontNameValue") get() = getDefaultFontName()
    val defaultFontCode: String @JvmName("defaultFontCodeValue") get() = getDefaultFontCode()
    val defaultFont: FontLibBean @JvmName("defaultFontValue") get() = getDefaultFont()
    val defaultFontKey: String @JvmName("defaultFontKeyValue") get() = getDefaultFontKey()

    /**
     * Looks up a localized display name through LanguageUtil, using superContext and one of two
     * string ids picked by isArial.
     */
    fun getDefaultFontName(): String {
        return LanguageUtil.findLanguageString(
            if (isArial()) "app01417" else "app01149",
            SuperUtils.superContext
        )
    }

    fun getDefaultFontCode(): String {
        return if (isArial()) {
            DEFAULT_FONT_CODE_ARIAL
        } else {
            DEFAULT_FONT_CODE
        }
    }

    /**
     * Only code and name are set; every other FontLibBean field keeps its default value.
     */
    fun getDefaultFont(): FontLibBean {
        return FontLibBean().apply {
            code = getDefaultFontCode()
            name = getDefaultFontName()
        }
    }

    fun getDefaultFontFileName(): String {
        return if (isArial()) {
            ZT063_FILE
        } else {
            ZT001_FILE
        }
    }

    /**
     * Checks only for the final "<code>.ttf" name, so a file still being written as
     * "<code>.ttf_tmp" by down() does not count as downloaded.
     */
    fun isFontDownload(fontCode: String): Boolean {
        return File(customFontFile, getFontFileName(fontCode)).exists()
    }

    /**
     * Code matching is case-insensitive. An unknown code, or a catalogue that cannot be read,
     * gives false.
     */
    fun isFontVip(fontCode: String): Boolean {
        val fontBean = if (fontVipList.isNullOrEmpty()) {
            getFontInfoFromLocal("vip").firstOrNull { it.code.equals(fontCode, true) }
        } else {
            fontVipList?.find { it.code.equals(fontCode, true) }
        }
        return fontBean?.isVip ?: false
    }

    fun getFontFileName(fontCode: String): String {
        return fontCode + FONT_FILE_SUFFIX
    }

    /**
     * The default font always shows its localized name instead of the name stored in the
     * catalogue.
     */
    fun getDisplayFontName(fontLibBean: FontLibBean): String {
        return if (isDefaultFont(fontLibBean.code)) {
            getDefaultFontName()
        } else {
            fontLibBean.name
        }
    }

    /**
     * The comparison is exact and case-sensitive against the current region's default code, so
     * "ZT001" is not the default when isArial is true.
     */
    fun isDefaultFont(fontCode: String): Boolean {
        return fontCode == (if (isArial()) DEFAULT_FONT_CODE_ARIAL else DEFAULT_FONT_CODE)
    }

    private fun isArial(): Boolean {
        return TextHookUtil.getInstance().isArialCountry()
    }
    /**
     * Returns a fresh list on every call. A missing file, empty text or malformed JSON gives an
     * empty list; parse exceptions are printed, not thrown. Each entry whose font file is no
     * longer on disk has its downloadTime reset to "".
     */
    fun getFontInfoFromLocal(langCode: String = TextHookUtil.getInstance().languageName): ArrayList<FontLibBean> {
        return arrayListOf<FontLibBean>().apply {
            val fontString = readJson(langCode)
            if (fontString.isNotEmpty()) {
                try {
                    val list = json2Array(fontString, FontLibBean::class.java) as ArrayList<FontLibBean>
                    if (list.isNotEmpty()) {
                        addAll(list)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            for (fontLibBean in this) {
                if (!File(customFontFile, getFontFileName(fontLibBean.code)).exists()) {
                    fontLibBean.downloadTime = ""
                }
            }
        }
    }


    /**
     * Requests the full catalogue and hands the result to the optional listener through
     * FontInfoFromNetListener.
     */
    fun getFontInfoFromNet(listener: ((Boolean, ArrayList<FontLibBean>, String) -> Unit)? = null) {
        getFontList(FontInfoFromNetListener(listener))
    }

    /**
     * Same request with justVip set, so getFontList adds the VIP-only parameters.
     */
    fun getFontVipListFromNet(listener: ((Boolean, ArrayList<FontLibBean>, String) -> Unit)? = null) {
        getFontList(FontVipListListener(listener), true)
    }

    /**
     * The order of checks matters. If the font already exists, the listener is told it finished.
     * If started already holds three or more jobs, the request is refused. Otherwise progress 0 is
     * reported and a job is queued. Listeners are looked up by fontLibBean.id, and a missing
     * listener is skipped.
     */
    fun down(fontLibBean: FontLibBean) {
        FileUtils.resetFontDownloadStatus()

        if (isFontDownload(fontLibBean.code)) {
            downloadStatusArray.get(fontLibBean.id)?.onDownloadFinished()
            return
        }

        if (started.size >= 3) {
            downloadStatusArray.get(fontLibBean.id)?.onStartDownloadFailed("最多同时进行三个任务!")
            return
        }

        downloadStatusArray.get(fontLibBean.id)?.onDownloadProgress(0)

        // The runner writes to "<code>.ttf_tmp", so isFontDownload stays false until the final
        // file exists.
        val file = File(customFontFile, getFontFileName(fontLibBean.code) + "_tmp")
        var jobsNow: Job? = null
        // LAZY start means the launch returns before the body runs, so jobsNow is already assigned
        // when the body reads it with !!.
        jobsNow = GlobalScope.launch(start = CoroutineStart.LAZY) { // 先将状态设成lazy
            FontDownloadRunner(fontLibBean, file, jobsNow!!).run()
        }

        jobs.add(jobsNow)
        // Each call starts at most one queued job: the head of the queue.
        start(jobs)
    }

    /**
     * Only clears the queues, the listeners and FileUtils' status; clearing the lists does not
     * cancel any Job already running.
     */
    fun recycle() {
        jobs.clear()
        started.clear()
        downloadStatusArray.clear()
        FileUtils.resetFontDownloadStatus()
    }

    @Synchronized // 加锁
    internal fun start(jobs: ArrayList<Job>) {
        try {
            if (jobs.size > 0) {
                jobs[0].start()
                started.add(jobs[0])
                jobs.removeAt(0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }





    /**
     * Handles only the entry at index and writes it straight to "<code>.ttf" without a temporary
     * name. The list, the index and the bean go to FontDownloadOrderListener. An index past the
     * end returns without calling the listener.
     */
    internal fun downloadFontsOrder(fontCodeNeedDownload: List<FontLibBean>, index: Int = 0, listener: (List<FontLibBean>, Int, Int, Int) -> Unit) {
        if (index >= fontCodeNeedDownload.size) return


        val fontLibBean = fontCodeNeedDownload.getOrNull(index) ?: return

        val file = File(customFontFile, getFontFileName(fontLibBean.code))

        LogUtils.e("========", "正在下载--->" + fontLibBean.name + ", index:" + index)

        FileUtils.writeFile2Disk(fontLibBean.url, file, FontDownloadOrderListener(file, listener, fontCodeNeedDownload, index, fontLibBean))

    }


    /******************************************************* 对json操作 ********************************************************/
    private fun readJson(langCode: String = TextHookUtil.getInstance().languageName): String {
        // Example: langCode "vip" reads "<customFontFile>/fontlib_vip.json". A missing file gives
        // "", which callers treat as no data.
        val file = File("$customFontFile/fontlib_$langCode.json")
        return if (file.exists()) FileIOUtils.readFile2String(file, "UTF-8") else ""
    }



    /**
     * Overwrites the same per-language path that readJson reads, by default for the current
     * language.
     */
    internal fun writeJson(json: String, langCode: String = TextHookUtil.getInstance().languageName) {
        FileIOUtils.writeFileFromString("$customFontFile/fontlib_$langCode.json", json)
    }


    // 请求字体列表, justVip 为 true 时只请求vip字体
    private fun getFontList(jcResponseListener: JCTResponseListener<ArrayList<FontLibBean>>, justVip: Boolean = false) {
        // Fails with IllegalStateException before any request is built if initFontInfo has not set
        // the URL.
        if (fontLibListHttpRequestInfo.fontLibListUrl.isEmpty()) {
            throw IllegalStateException("请求字体库url未配置")
        }

        (if (fontLibListHttpRequestInfo.isPostMethod) DokitOkGo.post(fontLibListHttpRequestInfo.fontLibListUrl) else DokitOkGo.get(fontLibListHttpRequestInfo.fontLibListUrl)).apply {
            // Query parameters are sent only when platformCodes is non-empty. A VIP request
            // replaces queryVersion with "2" and adds isVip=true.
            if (fontLibListHttpRequestInfo.platformCodes.isNotEmpty()) {
                params("status", "1")
                params("platformCodes", fontLibListHttpRequestInfo.platformCodes)
                params("queryVersion", if (justVip) "2" else fontLibListHttpRequestInfo.queryVersion)
                if (justVip) {
                    params("isVip", true)
                }
            }
        }.execute(FontListCallback(jcResponseListener))
    }


    // 所有系统字体文件名
    internal val systemFontFileList = arrayOf(
        "DancingScript-Regular.ttf", "NotoNaskhArabic-Regular.ttf", "NotoSansAdlam-Regular.ttf",
        "NotoSansAhom-Regular.otf", "NotoSansAnatolianHieroglyphs-Regular.otf", "NotoSansArmenian-Regular.otf",
        "NotoSansAvestan-Regular.ttf", "NotoSansBalinese-Regular.ttf", "NotoSansBamum-Regular.ttf",
        "NotoSansBassaVah-Regular.otf", "NotoSansBatak-Regular.ttf", "NotoSansBengali-Regular.otf",
        "NotoSansBhaiksuki-Regular.otf", "NotoSansBrahmi-Regular.ttf", "NotoSansBuginese-Regular.ttf",
        "NotoSansBuhid-Regular.ttf", "NotoSansCanadianAboriginal-Regular.ttf", "NotoSansCarian-Regular.ttf",
        "NotoSansChakma-Regular.otf", "NotoSansCham-Regular.ttf", "NotoSansCherokee-Regular.ttf",
        "NotoSansCJK-Regular.ttc", "NotoSansCoptic-Regular.ttf", "NotoSansCuneiform-Regular.ttf",
        "NotoSansCypriot-Regular.ttf", "NotoSansDeseret-Regular.ttf", "NotoSansDevanagari-Regular.otf",
        "NotoSansEgyptianHieroglyphs-Regular.ttf", "NotoSansElbasan-Regular.otf", "NotoSansEthiopic-Regular.ttf",
        "NotoSansGeorgian-Regular.otf", "NotoSansGlagolitic-Regular.ttf", "NotoSansGothic-Regular.ttf",
        "NotoSansGujarati-Regular.ttf", "NotoSansGurmukhi-Regular.ttf", "NotoSansHanunoo-Regular.ttf",
        "NotoSansHatran-Regular.otf", "NotoSansHebrew-Regular.ttf", "NotoSansImperialAramaic-Regular.ttf",
        "NotoSansInscriptionalPahlavi-Regular.ttf", "NotoSansInscriptionalParthian-Regular.ttf", "NotoSansJavanese-Regular.ttf",
        "NotoSansKaithi-Regular.ttf", "NotoSansKannada-Regular.ttf", "NotoSansKayahLi-Regular.ttf",
        "NotoSansKharoshthi-Regular.ttf", "NotoSansKhmer-VF.ttf", "NotoSansLao-Regular.ttf",
        "NotoSansLepcha-Regular.ttf", "NotoSansLimbu-Regular.ttf", "NotoSansLinearA-Regular.otf",
        "NotoSansLisu-Regular.ttf", "NotoSansLycian-Regular.ttf", "NotoSansLydian-Regular.ttf",
        "NotoSansMalayalam-Regular.otf", "NotoSansMandaic-Regular.ttf", "NotoSansManichaean-Regular.otf",
        "NotoSansMarchen-Regular.otf", "NotoSansMeeteiMayek-Regular.ttf", "NotoSansMeroitic-Regular.otf",
        "NotoSansMiao-Regular.otf", "NotoSansMongolian-Regular.ttf", "NotoSansMro-Regular.otf",
        "NotoSansMultani-Regular.otf", "NotoSansMyanmar-Regular-ZawDecode.ttf", "NotoSansNabataean-Regular.otf",
        "NotoSansNewa-Regular.otf", "NotoSansNewTaiLue-Regular.ttf", "NotoSansNKo-Regular.ttf",
        "NotoSansOgham-Regular.ttf", "NotoSansOlChiki-Regular.ttf", "NotoSansOldItalic-Regular.ttf",
        "NotoSansOldNorthArabian-Regular.otf", "NotoSansOldPermic-Regular.otf", "NotoSansOldPersian-Regular.ttf",
        "NotoSansOldSouthArabian-Regular.ttf", "NotoSansOldTurkic-Regular.ttf", "NotoSansOriya-Regular.ttf",
        "NotoSansOsage-Regular.ttf", "NotoSansOsmanya-Regular.ttf", "NotoSansPahawhHmong-Regular.otf",
        "NotoSansPalmyrene-Regular.otf", "NotoSansPauCinHau-Regular.otf", "NotoSansPhagsPa-Regular.ttf",
        "NotoSansPhoenician-Regular.ttf", "NotoSansRejang-Regular.ttf", "NotoSansRunic-Regular.ttf",
        "NotoSansSamaritan-Regular.ttf", "NotoSansSaurashtra-Regular.ttf", "NotoSansSharada-Regular.otf",
        "NotoSansShavian-Regular.ttf", "NotoSansSinhala-Regular.otf", "NotoSansSoraSompeng-Regular.otf",
        "NotoSansSundanese-Regular.ttf", "NotoSansSylotiNagri-Regular.ttf", "NotoSansSyriacEastern-Regular.ttf",
        "NotoSansSyriacEstrangela-Regular.ttf", "NotoSansSyriacWestern-Regular.ttf", "NotoSansTagalog-Regular.ttf",
        "NotoSansTagbanwa-Regular.ttf", "NotoSansTaiLe-Regular.ttf", "NotoSansTaiTham-Regular.ttf",
        "NotoSansTaiViet-Regular.ttf", "NotoSansTamil-Regular.otf", "NotoSansTelugu-Regular.ttf",
        "NotoSansThaana-Regular.ttf", "NotoSansThai-Regular.ttf", "NotoSansTibetan-Regular.ttf",
        "NotoSansTifinagh-Regular.ttf", "NotoSansUgaritic-Regular.ttf", "NotoSansVai-Regular.ttf",
        "NotoSansYi-Regular.ttf", "SmartZawgyi.ttf", "SourceSansPro-Regular.ttf",
        "NotoSansLatin-Regular.ttf", "Tinos-Regular.ttf", "NotoSerif_Cyri-Regular.ttf",
        "HindVadodara-Regular.ttf", "FreeSerif-4aeK.ttf"

    )
    // 存取所有的下载任务
    internal val jobs = ArrayList<Job>()
    // 存取正在执行的下载任务
    internal val started = ArrayList<Job>()

    /**
     * Callers register a listener under a font's id; down() reports finished, progress 0 or a
     * start failure to the listener for fontLibBean.id.
     */
    var downloadStatusArray = SparseArray<DownloadStatusListener>()


    /**
     * Shows a dialog that cannot be dismissed by tapping outside, sized to 80% of the screen
     * width, e.g. 1080 px gives 864. Downloads run one at a time through downloadFontsOrder.
     * fontCodes[0] is read straight away, so an empty list throws IndexOutOfBoundsException.
     */
    fun showDownloadingDialog(context: Context, fontCodes: ArrayList<FontLibBean>, listener: ((Boolean) -> Unit)? = null) {
        var index = 0
        val sb = StringBuffer()
        val width = (AppUtils.getScreenWidth(context) * 0.8).toInt()
        val build = SuperFactory.createDialog(context)
            .setLayout(R.layout.dialog_font_download_progress)
            .setWidth(width)
            .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            .setDimAmount(0.5f)
            .setCancelable(false)
            .build()
        build.show()
        val tvMsg = build.findViewById<TextView>(R.id.tv_message)
        tvMsg.text = LanguageUtil.findLanguageString("app01215", context) + fontCodes[index].name
        build.findViewById<TextView>(R.id.tv_count).text = (index + 1).toString()
        build.findViewById<TextView>(R.id.tv_count_total).text = "/" + fontCodes.size
        // Cancel stops the FileUtils font download, closes the dialog and reports false to the
        // listener.
        build.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {

            FileUtils.cancelFontDownload()
            build.dismiss()

            listener?.invoke(false)
        }

        // The bar runs from 0 to 100 per font, e.g. 3 fonts give a maximum of 300.
        build.findViewById<ProgressBar>(R.id.pb_progress).max = fontCodes.size * 100
        FileUtils.resetFontDownloadStatus()
        // Ref boxes give the callback a shared, mutable StringBuffer and counter. The IntRef
        // starts from index's value, but the local index is not updated by it.
        downloadFontsOrder(fontCodes, 0, DownloadingDialogCallback(Ref.ObjectRef<StringBuffer>().apply { element = sb }, context, build, listener, Ref.IntRef().apply { element = index }))
    }


    /**
     * Refreshes the catalogue from the network, falls back to the local copy on failure, then
     * downloads each requested code that is not yet on disk. It returns false only when no
     * catalogue is available at all.
     */
    suspend fun downloadFonts(fontCodes: ArrayList<String>): Boolean {
        if (fontLibListHttpRequestInfo.fontLibListUrl.isEmpty()) {
            throw IllegalStateException("请求字体库url未配置")
        }

        (if (fontLibListHttpRequestInfo.isPostMethod) DokitOkGo.post(fontLibListHttpRequestInfo.fontLibListUrl) else DokitOkGo.get(fontLibListHttpRequestInfo.fontLibListUrl)).apply {
            if (fontLibListHttpRequestInfo.platformCodes.isNotEmpty()) {
                params("platformCodes", fontLibListHttpRequestInfo.platformCodes)
                params("queryVersion", fontLibListHttpRequestInfo.queryVersion)
            }
        }.let {
            var fontLibBeans: ArrayList<FontLibBean>? = null
            try {
                val fontJson = it.execute().body?.string()
                if (!fontJson.isNullOrEmpty()) {
                    // Parses the body as ResponseBody and keeps its data list.
                    fontLibBeans = json2Any(fontJson, ResponseBody::class.java)?.data
                    if (!fontLibBeans.isNullOrEmpty()) {
                        val localList = getFontInfoFromLocal()
                        if (localList.isNotEmpty()) {
                            for (fontLibBean in fontLibBeans) {
                                // Keeps the local downloadTime for each matching code; remote
                                // entries with no local match get "".
                                fontLibBean.downloadTime = localList.firstOrNull { local -> local.code == fontLibBean.code }?.downloadTime ?: ""
                            }
                        }

                        // The merged remote list replaces the local catalogue only when
                        // serialization gives non-empty text.
                        val newJson = any2Json(fontLibBeans)
                        if (newJson.isNotEmpty()) {
                            writeJson(newJson)
                        }
                    }
                }
            } catch (e: Exception) {
                logE(TAG, "downloadFonts: getFontInfo failed")
                e.printStackTrace()
            }
            // 请求失败时使用本地数据
            if (fontLibBeans.isNullOrEmpty()) {
                fontLibBeans = getFontInfoFromLocal()
            }
            if (fontLibBeans.isNullOrEmpty()) return false

            // LinkedHashMap keeps the request order and collapses duplicate codes. Example:
            // ["ZT002", "ZT003"] with ZT002 already on disk and a URL for ZT003 gives {ZT003=url}.
            // Codes that are not in the catalogue or have no URL are skipped.
            val tasks = LinkedHashMap<String, String>()
            for (fontCode in fontCodes) {
                if (!isFontDownload(fontCode)) {
                    val url = fontLibBeans.firstOrNull { fontLibBean -> fontLibBean.code == fontCode }?.url
                    if (!url.isNullOrEmpty()) {
                        tasks[fontCode] = url
                    }
                }
            }
            // True when nothing needs downloading, including when every requested code is already
            // present or unknown.
            if (tasks.isEmpty()) return true

            // The merge runs on the Default dispatcher, and its Boolean is the final result.
            return withContext(Dispatchers.Default) { FontDownloadMerger(tasks, fontLibBeans).merge(this) }
        }
    }

    /**
     * Returns the constant key "fontDefault".
     */
    fun getDefaultFontKey(): String {
        return DEFAULT_FONT_KEY
    }

    /**
     * Callbacks keyed by font id in downloadStatusArray. In down(), onDownloadFinished fires for a
     * font that is already present, onStartDownloadFailed fires when three jobs are running, and
     * onDownloadProgress(0) fires when a job is queued.
     */
    interface DownloadStatusListener {
        fun onDownloadFinished()

        fun onDownloadProgress(progress: Int)

        fun onDownloadFailed(errorMsg: String)

        fun onStartDownloadFailed(errorMsg: String)
    }

}
