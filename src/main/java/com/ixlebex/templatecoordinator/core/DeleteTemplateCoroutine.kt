/*
 * Deletes a personal template by id. When a row exists, its thumbnail, background images and
 * element files are removed on the IO dispatcher. A delete event is then posted, and the row is
 * either removed or kept as a deletion mark. When no row exists, only the server delete is
 * requested.
 */
package com.ixlebex.templatecoordinator.core

import com.ixlebex.appframework_library.common.module.eventbus.TemplateEvent
import com.ixlebex.appframework_library.common.module.eventbus.TemplateSyncData
import com.ixlebex.utiliylibray.util.any2Json
import com.ixlebex.utiliylibray.util.json2Any
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import melon.south.com.baselibrary.dao.TemplateModuleDao
import melon.south.com.baselibrary.local.util.DaoFactory
import melon.south.com.baselibrary.module.PrintModule
import melon.south.com.baselibrary.util.TimeUtils
import melon.south.com.baselibrary.util.ToastUtils
import org.greenrobot.eventbus.EventBus
import java.io.File

internal suspend fun deleteTemplateCoroutine(id: String) {
    val templateModule = DaoFactory.templateModuleDao().queryBuilder()
        .where(TemplateModuleDao.Properties.Id.eq(id)).unique()
    templateModule?.let {
        // File work runs off the caller's thread, while the database writes below run back on the
        // caller's context.
        withContext(Dispatchers.IO) {
            val file = File(templateModule.local_thumb)
            if (file.exists()) {
                file.delete()
            }
            val module =
                json2Any<PrintModule>(templateModule.json, PrintModule::class.java)
            // If the JSON does not parse, no background or element files are removed.
            module?.also {
                for (localBg in module.localBackground) {
                    val backgroundFile = File(localBg)
                    if (backgroundFile.exists()) {
                        backgroundFile.delete()
                    }
                }
                for (element in module.actionModel.models) {
                    if (element.localUrl.isNotEmpty()) {
                        File(element.localUrl).delete()
                    }
                }
            }
        }
        // The event is built before the branch, so it carries the row as it was, with its old
        // local_type.
        val templateEvent = TemplateEvent()
        templateEvent.eventType = "DeletePersonalTemplateSync"
        val templateSyncData = TemplateSyncData()
        templateSyncData.ixlebexTemplate = templateModule.toTemplateModuleLocal()
        templateEvent.eventData = any2Json(templateSyncData)
        //删除时如果服务器已保存的模板只进行标记，未保存的模板才物理上删除
        if (templateModule.local_type == 1) {
            DaoFactory.templateModuleDao().deleteInTx(templateModule)
            EventBus.getDefault()
                .post(templateEvent)
            ToastUtils.showToast("app01188")
        } else {
            templateModule.local_type = 4
            templateModule.update_time = TimeUtils.millis2String(System.currentTimeMillis())
            DaoFactory.templateModuleDao().saveInTx(templateModule)
            EventBus.getDefault()
                .post(templateEvent)
            TemplateSyncLocalUtils.deleteTemplateToService(id)
            ToastUtils.showToast("app01188")
        }
    } ?: run {
        TemplateSyncLocalUtils.deleteTemplateToService(id)
    }
}
