/*
 * Keeps locally stored templates in step with the server and answers template lookups from the
 * local greenDAO database or from TemplateRequest calls. save, deleteTemplate and the lookup
 * methods are the entry points: they update rows, or launch coroutines that do, and report through
 * lambdas, listener objects or EventBus TemplateEvent posts. Background sync works on one shared
 * queue (mQueueList). syncSortTemplate fills the queue with rows whose local_type is 1 or 2, and
 * doTask uploads only the head. mSyncResultCallback then moves on to the next row or retries the
 * head once. syncTemplateIdList records ids already handed to the upload path, so later passes
 * skip them.
 */
package com.ixlebex.templatecoordinator.core

import android.graphics.Bitmap

import androidx.fragment.app.Fragment

import com.blankj.utilcode.util.LogUtils
import com.ixlebex.appframework_library.common.module.eventbus.TemplateEvent
import com.ixlebex.appframework_library.common.module.eventbus.TemplateSyncData
import com.ixlebex.appframework_library.common.module.template.item.ItemType
import com.ixlebex.appframework_library.listener.JCTResponseListener
import com.ixlebex.appframework_library.utils.NetworkUtils
import com.ixlebex.baselibrary.user.LoginDataEnum
import com.ixlebex.templatecoordinator.module.TemplateRequest
import com.ixlebex.utiliylibray.util.FileUtils
import com.ixlebex.utiliylibray.util.any2Json
import com.ixlebex.utiliylibray.util.json2Any
import com.obvavo.watermelon.listener.OnFragmentLifeCycleListener

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import melon.south.com.baselibrary.dao.TemplateModuleDao
import melon.south.com.baselibrary.local.module.TemplateModule
import melon.south.com.baselibrary.local.util.DaoFactory
import melon.south.com.baselibrary.module.CategoryInfo
import melon.south.com.baselibrary.module.PrintModule
import melon.south.com.baselibrary.module.SizeBean
import melon.south.com.baselibrary.module.TemplateExampleModuleNew
import melon.south.com.baselibrary.module.TemplateInfo

import org.greenrobot.eventbus.EventBus

object TemplateSyncLocalUtils {

    /**
     * Completion contract for a single upload: onResult gets the template id and onError gets an
     * error code string.
     */
    interface SyncResultCallback {
        fun onResult(id: String)
        fun onError(code: String)
    }

    /**
     * Counts consecutive failures of the current queue head; it goes back to 0 whenever the queue
     * advances.
     */
    private var syncErrorReTryTimes = 0
    /**
     * Pending sync work in order; index 0 is the row being uploaded now, and it is removed only
     * when its upload finishes or is given up.
     */
    var mQueueList = mutableListOf<TemplateModule>()
    /**
     * Ids passed to createTemplateToService or updateTemplateToService; syncSortTemplate and
     * doReqTemplate leave out any row whose id is listed here, and nothing in this object removes
     * entries.
     */
    internal var syncTemplateIdList = arrayListOf<String>()
    /**
     * Drives the queue forward: each upload result removes or keeps the head and then calls doTask
     * again, so uploads run strictly one after another.
     */
    private val mSyncResultCallback = object : SyncResultCallback {
        override fun onResult(id: String) {
            // Success resets the retry count before dropping the finished head and starting the
            // next item.
            syncErrorReTryTimes = 0
            if (mQueueList.size > 0) {
                mQueueList.removeAt(0)
                doTask()
            }
        }

        override fun onError(code: String) {
            // Offline or logged out, the head stays in the queue and no further upload starts
            // until the queue is rebuilt.
            if (NetworkUtils.isConnected() && LoginDataEnum.isLogin()) {
                // First failure: the count goes 0 to 1 and the same head is sent again; second
                // consecutive failure: the head is dropped and the count reset, so each row gets
                // at most two attempts per pass.
                if (syncErrorReTryTimes >= 1) {
                    syncErrorReTryTimes = 0
                    if (mQueueList.size > 0) {
                        mQueueList.removeAt(0)
                    }
                } else {
                    syncErrorReTryTimes++
                }
                doTask()
            }
        }
    }

    /**
     * Picks create or update from template_type; a template_type outside -2, -1, 0, 1, 2 and 4
     * falls through the when and nothing is saved.
     */
    fun save(templateModule: TemplateModule, thumpBitmap: Bitmap, isOtherSave: Boolean = false) {
        // Types 0 and 2 update the existing record unless isOtherSave is true, in which case they
        // are stored as a new template; every other handled type is always created.
        when (templateModule.template_type) {
            -2 -> {
                createTemplate(templateModule, thumpBitmap)
            }
            -1 -> {
                createTemplate(templateModule, thumpBitmap)
            }
            1 -> {
                createTemplate(templateModule, thumpBitmap)
            }
            2 -> {
                if (isOtherSave) {
                    createTemplate(templateModule, thumpBitmap)
                } else {
                    updateTemplate(templateModule, thumpBitmap)
                }
            }
            4 -> {
                createTemplate(templateModule, thumpBitmap)
            }
            0 -> {
                if (isOtherSave) {
                    createTemplate(templateModule, thumpBitmap)
                } else {
                    updateTemplate(templateModule, thumpBitmap)
                }
            }
        }
    }

    /**
     * Answers from the local row when offline or when the row is marked local, and otherwise asks
     * the server, wrapping listener in TemplateDetailsResponseListener together with the local row
     * and flags.
     */
    fun getTemplateDetails(
        id: String,
        isPersonalTemplate: Boolean,
        isShare: Boolean = false,
        needLoadFonts: Boolean = true,
        needPostEvent: Boolean = true,
        listener: ((Boolean, TemplateModule?, String?) -> Unit),
    ) {
        val dbMobel = DaoFactory.templateModuleDao().queryBuilder()
            .where(TemplateModuleDao.Properties.Id.eq(id)).unique()
        // The local path succeeds only for an existing row that is editable and whose local_type
        // is not 0; every other case reports error code app01139 with no template.
        if (!NetworkUtils.isConnected() || (dbMobel != null && dbMobel.isLocal)) {
            //local
            if (dbMobel != null && dbMobel.local_type != 0 && dbMobel.canEdit()) {
                listener.invoke(true, dbMobel, null)
            } else {
                listener.invoke(false, null, "app01139")
            }
        } else {
            //serve
            val callback = object : TemplateDetailsResponseListener(
                listener,
                dbMobel,
                isShare,
                isPersonalTemplate,
                needPostEvent,
                needLoadFonts
            ) {}
            // An editable local copy lets the server send only changes since its update_time;
            // shared lookups or rows missing locally fetch the full template by id.
            if (dbMobel != null && dbMobel.canEdit() && !isShare) {
                TemplateRequest.getTemplateDetailWithIncrement(id, dbMobel.update_time, callback)
            } else {
                TemplateRequest.getPersonalTemplateById(id, callback)
            }
        }
    }

    /**
     * Thin wrapper: the lambda is adapted to the request layer through
     * GoodsInfoByScanCodeListener.
     */
    fun getGoodsInfoByScanCode(
        goodsCode: String,
        listener: ((Boolean, TemplateExampleModuleNew?, String?) -> Unit),
    ) {
        TemplateRequest.getGoodsInfoByScanCode(
            goodsCode,
            object : GoodsInfoByScanCodeListener(listener) {})
    }

    fun getCloudTemplateByScanCode(
        oneCode: String,
        getDetail: Boolean,
        listener: ((Boolean, TemplateModule?, String?) -> Unit),
    ) {
        // One local match and no detail wanted returns it directly. No match, or getDetail, asks
        // the server for the template of that code. Several matches without getDetail fail with
        // a null message.
        GlobalScope.launch(Dispatchers.Main) {
            var localTemplates = getCloudTemplateByScanCodeFromLocal(oneCode)
            if (localTemplates.size == 1 && !getDetail) {
                listener.invoke(true, localTemplates[0], null)
            } else if (localTemplates.isNullOrEmpty() || getDetail) {
                getCloudTemplateByScanCodeTask(oneCode, listener, getDetail)
            } else {
                listener.invoke(false, null, null)
            }
        }
    }

    /**
     * Matches industry templates that are not marked deleted and whose one_code, spared_code,
     * virtual_bar_code or either Amazon code equals oneCode exactly. BarcodeCategoryMap matches on
     * a SQL LIKE substring, so code 123 also matches a map holding 41234, and any % or _ in
     * oneCode acts as a wildcard.
     */
    internal suspend fun getCloudTemplateByScanCodeFromLocal(oneCode: String): MutableList<TemplateModule> {
        return withContext(Dispatchers.IO) {
            DaoFactory.templateModuleDao().queryBuilder()
                .where(TemplateModuleDao.Properties.Template_type.eq(TemplateModule.TEMPLATE_INDUSTRY))
                .where(TemplateModuleDao.Properties.Local_type.notEq(TemplateModule.DELETE))
                .whereOr(
                    TemplateModuleDao.Properties.One_code.eq(oneCode),
                    TemplateModuleDao.Properties.Spared_code.eq(oneCode),
                    TemplateModuleDao.Properties.Virtual_bar_code.eq(oneCode),
                    TemplateModuleDao.Properties.Amazon_code.eq(oneCode),
                    TemplateModuleDao.Properties.Amazon_code_wuhan.eq(oneCode),
                    TemplateModuleDao.Properties.BarcodeCategoryMap.like("%$oneCode%")
                )
                .list()
        }
    }

    /**
     * The row lookup runs on the Main dispatcher; a missing id does nothing.
     */
    fun deleteTemplate(id: String) {
        GlobalScope.launch(Dispatchers.Main) {
            val dbMobel = DaoFactory.templateModuleDao().queryBuilder()
                .where(TemplateModuleDao.Properties.Id.eq(id)).unique()
            if (dbMobel != null) {
                // Rows allowed to be removed locally are deleted outright. The others stay in the
                // table and get a fresh update_time, so the server deletion can be sent by
                // syncSortTemplate.
                if (dbMobel.canDeleteLocal()) {
                    DaoFactory.templateModuleDao().deleteInTx(dbMobel)
                } else {
                    val update_time = "${System.currentTimeMillis()}"
                    dbMobel.update_time = update_time
                    // marked for deletion on the server during the next sync
                    dbMobel.local_type = 4
                    DaoFactory.templateModuleDao().insertOrReplaceInTx(dbMobel)
                }
            }
        }
    }

    /**
     * Binds the listener to the fragment through RfidDetailsListener before the lookup.
     */
    fun getRfidDetails(
        code: String,
        fragment: Fragment,
        listener: ((TemplateModule?) -> Unit)? = null,
    ) {
        getRfidDetails(code, object : RfidDetailsListener(fragment, listener) {})
    }

    private fun getRfidDetails(
        code: String,
        callback: OnFragmentLifeCycleListener<TemplateModule?>,
    ) {
        // Without a network the callback gets null at once, with no local fallback.
        if (NetworkUtils.isConnected()) {
            getRfidServiceDetails(code, callback)
        } else {
            callback.callBack(null)
        }
    }

    fun getRfidServiceDetails(
        code: String,
        callback: OnFragmentLifeCycleListener<TemplateModule?>? = null,
    ) {
        // callback may be null; it is passed on wrapped in RfidServiceDetailsListener.
        TemplateRequest.getRfidCloudTemplate(code, object : RfidServiceDetailsListener(callback) {})
    }

    private fun createTemplate(templateModule: TemplateModule, thumpBitmap: Bitmap) {
        GlobalScope.launch(Dispatchers.Main) {
            // createTemplateTask uploads the saved copy itself when online and logged in.
            createTemplateTask(templateModule, thumpBitmap)
        }

    }

    /**
     * The id is recorded before the coroutine starts, so a syncSortTemplate or doReqTemplate run
     * that overlaps this upload will not queue the same template again.
     */
    internal fun createTemplateToService(
        templateModule: TemplateModule,
        callback: SyncResultCallback? = null
    ) {
        // The contains check keeps each id in the list only once.
        if(!syncTemplateIdList.contains(templateModule.id)){
            syncTemplateIdList.add(templateModule.id)
        }
        GlobalScope.launch(Dispatchers.Main) {
            createTemplateToServiceTask(templateModule, callback)
        }
    }

    private fun updateTemplate(templateModule: TemplateModule, thumpBitmap: Bitmap) {
        GlobalScope.launch(Dispatchers.Main) {
            // updateTemplateTask uploads the saved template itself when online and logged in.
            updateTemplateTask(templateModule, thumpBitmap)
        }
    }

    internal fun updateTemplateToService(
        templateModule: TemplateModule,
        callback: SyncResultCallback? = null
    ) {
        if(!syncTemplateIdList.contains(templateModule.id)){
            syncTemplateIdList.add(templateModule.id)
        }
        GlobalScope.launch(Dispatchers.Main) {
            updateTemplateToServiceTask(templateModule, callback)
        }
    }

    /**
     * Moves the thumbnail work onto the IO dispatcher and suspends until it finishes.
     */
    internal suspend fun saveThumb(newTemplateModule: TemplateModule, thumpBitmap: Bitmap) {
        withContext(Dispatchers.IO) {
            saveThumbTask(newTemplateModule, thumpBitmap)
        }
    }

    internal suspend fun saveBackgroundAndElement(
        newTemplateModule: TemplateModule,
        json: String
    ) {
        // Same IO hand-off as saveThumb; the task takes its arguments in the opposite order.
        withContext(Dispatchers.IO) {
            saveBackgroundAndElementTask(json, newTemplateModule)
        }
    }

    /**
     * The request API takes a list, so the single id is wrapped in one;
     * DeleteTemplateToServiceListener receives the id to handle the reply.
     */
    internal fun deleteTemplateToService(id: String) {
        var templatIds = arrayListOf<String>()
        templatIds.add(id)
        TemplateRequest.deletePersonalTemplates(
            templatIds,
            object : DeleteTemplateToServiceListener(id) {})
    }

    /**
     * Posts a SavePersonalTemplateSync event whose eventData is JSON of the local form of the
     * template plus oldId as templateId. oldId defaults to the template's own id, and
     * serverSuccess tells receivers whether the server accepted the save.
     */
    internal fun sendSavePersonalTemplateMessage(
        templateModule: TemplateModule,
        oldId: String = templateModule.id,
        serverSuccess: Boolean = false
    ) {
        val templateEvent = TemplateEvent()
        templateEvent.eventType = "SavePersonalTemplateSync"
        val templateSyncData = TemplateSyncData()
        templateSyncData.ixlebexTemplate = templateModule.toTemplateModuleLocal()
        templateSyncData.templateId = oldId
        templateEvent.eventData = any2Json(templateSyncData)
        templateEvent.serverSuccess = serverSuccess
        EventBus.getDefault().post(templateEvent)
    }

    /**
     * Carries no template data, only the failure event type.
     */
    internal fun sendSavePersonalTemplateFailed() {
        val templateEvent = TemplateEvent()
        templateEvent.eventType = "SavePersonalTemplateFail"
        EventBus.getDefault().post(templateEvent)
    }

    /**
     * Downloads or moves every file the template refers to into its own local paths, rewrites json
     * with the local paths, and marks the row local_type -1 for the current user. It does not
     * switch dispatchers, so the file and network work runs in the caller's coroutine context.
     */
    suspend fun writeModuleImg(templateModule: TemplateModule, updateDatabse: Boolean) {
        LogUtils.d("writeModuleImg() id = ${templateModule.id} module.json= ${templateModule.json}")
        val module = json2Any(templateModule.json, PrintModule::class.java)
        val file = templateModule.thumbFile
        val backupFile = templateModule.thumbBackupFile
        // A blank thumb URL leaves local_thumb untouched.
        if (!templateModule.thumb.isNullOrBlank()) {
            // The download goes to the backup file first; the old thumbnail is deleted and the
            // backup renamed into place only after success, so a failed download keeps the
            // previous thumbnail.
            val result = FileUtils.writeFile2Disk(templateModule.thumb, backupFile)
            if (result.isSuccessFull) {
                val oldFile = File(templateModule.local_thumb)
                if (oldFile.exists()) {
                    oldFile.delete()
                }
                backupFile.renameTo(file)
                templateModule.local_thumb = file.absolutePath
            }
        }
        if (module != null) {
            // All previously stored background files are deleted and the list cleared before
            // downloading again, so no stale paths remain.
            module.localBackground.forEach { path ->
                val oldFile = File(path)
                if (oldFile.exists()) {
                    oldFile.delete()
                }
            }
            module.localBackground.clear()
            // Files are named by background index, but only successful downloads are appended.
            // With three URLs where the second fails, localBackground holds files 0 and 2 at
            // positions 0 and 1.
            module.backgrounds().forEachIndexed { index, url ->
                val bgFile = templateModule.getBackgroundFile(index.toString())
                if (DaoFactory.writeFile2Disk(url, bgFile)) {
                    module.localBackground += bgFile.absolutePath
                }
            }
        }
        // Only picture elements are touched; every other item type keeps its data.
        module?.actionModel?.models?.forEachIndexed { index, baseModel ->
            if (baseModel.itemType == ItemType.PICTURE.type) {
                val imageFile = templateModule.getElementFile(baseModel.itemId)
                // An existing local image is moved to this template's element path when it lives
                // elsewhere, then compressed if needed; otherwise imageUrl is downloaded to that
                // path.
                if (baseModel.localUrl.isNotEmpty() && (File(baseModel.localUrl)).exists()) {
                    if (baseModel.localUrl != imageFile.absolutePath) {
                        val oldFile = File(baseModel.localUrl)
                        oldFile.renameTo(imageFile)
                        baseModel.localUrl = imageFile.absolutePath
                    }
                    baseModel.localUrl = com.ixlebex.appframework_library.utils.PictureUtils.compressPictureIfNecessary(baseModel.localUrl, templateModule.elementCompressDir)
                } else {
                    baseModel.localUrl = com.ixlebex.appframework_library.utils.PictureUtils.downloadPicture(baseModel.imageUrl, imageFile.absolutePath, templateModule.elementCompressDir)
                }
            }
        }
        // json must be rewritten after the loops, since they changed module in memory only.
        templateModule.json = any2Json(module)
        templateModule.local_type = -1
        templateModule.phone = arrayListOf(LoginDataEnum.phone)
        // With updateDatabse false the caller must persist the modified templateModule itself.
        if (updateDatabse) {
            DaoFactory.templateModuleDao().insertOrReplaceInTx(templateModule)
        }
    }

    /**
     * Same payload as the save event but with type UpdatePersonalTemplateSync and no serverSuccess
     * flag.
     */
    fun sendUpdatePersonalTemplateMessage(
        templateModule: TemplateModule,
        oldId: String = templateModule.id
    ) {
        val templateEvent = TemplateEvent()
        templateEvent.eventType = "UpdatePersonalTemplateSync"
        val templateSyncData = TemplateSyncData()
        templateSyncData.ixlebexTemplate = templateModule.toTemplateModuleLocal()
        templateSyncData.templateId = oldId
        templateEvent.eventData = any2Json(templateSyncData)
        EventBus.getDefault().post(templateEvent)
    }

    /**
     * Unlike the personal events, no templateId is set.
     */
    fun sendUpdateCloudTemplateMessage(templateModule: TemplateModule) {
        val templateEvent = TemplateEvent()
        templateEvent.eventType = "UpdateCloudTemplateSync"
        val templateSyncData = TemplateSyncData()
        templateSyncData.ixlebexTemplate = templateModule.toTemplateModuleLocal()
        templateEvent.eventData = any2Json(templateSyncData)
        EventBus.getDefault().post(templateEvent)
    }

    /**
     * Returns silently when offline or logged out; otherwise syncTask runs on GlobalScope's
     * default dispatcher.
     */
    fun sync() {
        if(!NetworkUtils.isConnected()){
            return
        }
        if(!LoginDataEnum.isLogin()){
            return
        }
        GlobalScope.launch {
            syncTask()
        }
    }

    /**
     * With the queue empty, a pending upload's onResult or onError finds nothing to remove or
     * start, so the chain ends after the request in flight.
     */
    fun stopTemplateSyncProcessIfNecessary(){
        mQueueList.clear()
        syncErrorReTryTimes = 0
    }

    /**
     * A logged-out user returns at once; otherwise the work runs on IO.
     */
    internal suspend fun syncUserInfo() {
        if(!LoginDataEnum.isLogin()){
            return
        }
        withContext(Dispatchers.IO) {
            syncUserInfoTask()
        }
    }

    /**
     * Rows with local_type 1 or 2 not yet sent this session are queued newest update_time first,
     * replacing whatever the queue held.
     */
    internal fun syncSortTemplate() {
        var list = DaoFactory.templateModuleDao().queryBuilder().whereOr(
            TemplateModuleDao.Properties.Local_type.eq(1),
            TemplateModuleDao.Properties.Local_type.eq(2)
        ).where(TemplateModuleDao.Properties.Id.notIn(syncTemplateIdList))
            .orderDesc(TemplateModuleDao.Properties.Update_time).list()
        LogUtils.d("syncSortTemplate() list.size = ${list.size}")
        // The old queue is dropped, so a pass already running continues from the new head once its
        // current request completes.
        mQueueList.clear()
        if (list.size > 0) {
            for (i in (0 until list.size)) {
                mQueueList.add(list[i])
            }
        }
        // Starts only the first upload; the rest follow through mSyncResultCallback.
        doTask()

        // Deletions marked by deleteTemplate are sent right after the first upload starts, one
        // request per row, without waiting for each other or for the queue.
        var deletes = DaoFactory.templateModuleDao().queryBuilder()
            .where(TemplateModuleDao.Properties.Local_type.eq(4)).list()
        if (deletes != null) {
            deletes.forEach { deleteTemplateToService(it.id) }
        }
    }

    /**
     * An empty queue ends the chain.
     */
    private fun doTask() {
        if (mQueueList.size > 0) {
            doReqTemplate(mQueueList[0])
        }
    }

    /**
     * A null head is ignored, which stops the chain without removing anything.
     */
    private fun doReqTemplate(templateModule: TemplateModule?) {
        if (templateModule == null) {
            return
        }
        LogUtils.d("syncSortTemplate() id= ${templateModule.id} template_type = ${templateModule.template_type} ,update_time = ${templateModule.update_time} ,local_type = ${templateModule.local_type} , mQueueList.size = ${mQueueList.size}")

        // A head already sent elsewhere is dropped without a request; the recursive doTask then
        // moves on, so a run of such rows is skipped in one call.
        if (syncTemplateIdList.any { it.equals(templateModule.id) }) {
            if (mQueueList.size > 0) {
                mQueueList.removeAt(0)
                doTask()
            }
        } else {
            // local_type 1 means the server has no copy yet; the queue holds only types 1 and 2,
            // so the other branch handles type 2 as an update.
            if (templateModule.local_type == 1) {
                //create
                createTemplateToService(templateModule, mSyncResultCallback)

            } else {
                //update
                updateTemplateToService(templateModule, mSyncResultCallback)
            }
        }
    }

    // get recommended label data.
    fun getRecommendLabelCategory(
        industryId: Int,
        categoryId: Int,
        template: TemplateModule,
        callback: JCTResponseListener<List<SizeBean>>
    ) {
        // Forwarded unchanged; results reach callback from TemplateRequest.
        TemplateRequest.getRecommendLabelCategory(industryId, categoryId, template, callback)
    }

    // get recommended label data.
    fun getRecommendLabelList(
        page: Int,
        limit: Int,
        relateWidth: String,
        relateHeight: String,
        industryId: Int,
        categoryId: Int,
        template: TemplateModule,
        callback: JCTResponseListener<TemplateInfo>
    ) {
        TemplateRequest.getRecommendLabelList(
            page,
            limit,
            relateWidth,
            relateHeight,
            industryId,
            categoryId,
            template,
            callback
        )
    }

    // get recommended template data.
    fun getRecommendTemplateCategory(
        industryId: Int,
        categoryId: Int,
        template: TemplateModule,
        callback: JCTResponseListener<CategoryInfo>
    ) {
        TemplateRequest.getRecommendTemplateCategory(industryId, categoryId, template, callback)
    }

    // get recommended template data.
    fun getRecommendTemplateList(
        page: Int,
        limit: Int,
        industryId: Int,
        categoryId: Int,
        template: TemplateModule,
        callback: JCTResponseListener<TemplateInfo>
    ) {
        TemplateRequest.getRecommendTemplateList(
            page,
            limit,
            industryId,
            categoryId,
            template,
            callback
        )
    }

    // get template history data.
    fun getTemplateHistory(
        page: Int,
        limit: Int,
        template: TemplateModule,
        callback: JCTResponseListener<TemplateInfo>
    ) {
        // Only the template's one_code and name are sent to identify it.
        TemplateRequest.getTemplateHistory(
            page,
            limit,
            template.one_code,
            template.name,
            callback
        )
    }
}
