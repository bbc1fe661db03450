/*
 * Uploads a template's images and sends its converted form to the server as a personal template
 * update, inside a fire-and-forget coroutine. On success the matching row is reloaded by id,
 * marked -1 and saved, and then update messages follow. On failure the callback and a failure
 * message are used instead. Both paths drop the id from the shared syncTemplateIdList.
 */
package com.ixlebex.templatecoordinator.core

import com.ixlebex.appframework_library.common.module.template.TemplateModuleLocal
import com.ixlebex.appframework_library.common.module.template.TemplateModuleR
import com.ixlebex.appframework_library.listener.JCTResponseListener
import com.ixlebex.templatecoordinator.module.TemplateRequest
import com.ixlebex.utiliylibray.util.logI
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import melon.south.com.baselibrary.dao.TemplateModuleDao
import melon.south.com.baselibrary.local.module.TemplateModule
import melon.south.com.baselibrary.local.util.DaoFactory

/**
 * callback is optional: when it is null, a successful upload also sends the save message with
 * serverSuccess set, and when it is given, it receives the template id instead.
 */
fun TemplateSyncLocalUtils.updateTemplateToServiceTask(
    templateModule: TemplateModule,
    callback: TemplateSyncLocalUtils.SyncResultCallback? = null
) {
    GlobalScope.launch {
        UploadImageUtils.handleUploadTemplateImages(templateModule, true)
        val templateModuleLocal: TemplateModuleLocal = templateModule.toTemplateModuleLocal()
        val templateModuleR: TemplateModuleR = TemplateModuleLocal.convert(templateModuleLocal)
        TemplateRequest.updatePersonalTemplate(templateModuleR, object : JCTResponseListener<String> {
            override fun onSuccess(body: String) {
                // The row is read fresh from the database rather than reusing templateModule, so
                // only local_type changes on it. If the row is gone, no state change or message
                // follows.
                val templateModuleLocal = DaoFactory.templateModuleDao()
                    .queryBuilder()
                    .where(TemplateModuleDao.Properties.Id.eq(templateModule.id))
                    .unique()
                if (templateModuleLocal != null) {
                    // -1: the local copy is now in sync with the server
                    templateModuleLocal.local_type = -1
                    DaoFactory.templateModuleDao().saveInTx(templateModuleLocal)
                    if (callback == null) {
                        logI("updateTemplateToService", "home page ${templateModule.id}")
                        //更新模板成功发送刷新列表的消息
                        sendSavePersonalTemplateMessage(templateModuleLocal, serverSuccess = true)
                    }
                    sendUpdatePersonalTemplateMessage(templateModuleLocal)
                    if (callback != null) {
                        callback.onResult(templateModule.id)
                    }
                }
                // The id is removed on success even when no row was found.
                if (TemplateSyncLocalUtils.syncTemplateIdList.contains(templateModule.id)) {
                    TemplateSyncLocalUtils.syncTemplateIdList.remove(templateModule.id)
                }
            }

            override fun onError(message: String) {
                callback?.onError(message)
                if (TemplateSyncLocalUtils.syncTemplateIdList.contains(templateModule.id)) {
                    TemplateSyncLocalUtils.syncTemplateIdList.remove(templateModule.id)
                }
                sendSavePersonalTemplateFailed()
            }
        })
    }
}
