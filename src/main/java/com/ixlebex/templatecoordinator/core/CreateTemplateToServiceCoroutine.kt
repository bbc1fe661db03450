/*
 * Uploads a locally created template and, on success, rewrites its local row to carry the server
 * id. Images go up first, then the module is converted to the server form and sent. The listener
 * updates the local row and notifies listeners and the optional callback. In both outcomes it
 * drops the template's id from syncTemplateIdList.
 */
package com.ixlebex.templatecoordinator.core

import com.blankj.utilcode.util.LogUtils
import com.ixlebex.appframework_library.common.module.template.TemplateModuleLocal
import com.ixlebex.appframework_library.listener.JCTResponseListener
import com.ixlebex.templatecoordinator.module.TemplateRequest
import com.tencent.bugly.crashreport.CrashReport
import melon.south.com.baselibrary.dao.TemplateModuleDao
import melon.south.com.baselibrary.local.module.TemplateModule
import melon.south.com.baselibrary.local.util.DaoFactory

internal suspend fun createTemplateToServiceTask(
    templateModule: TemplateModule,
    resultCallback: TemplateSyncLocalUtils.SyncResultCallback?
) {
    // Runs before the conversion so that the uploaded module refers to the uploaded images.
    UploadImageUtils.handleUploadTemplateImages(templateModule, false)
    val templateModuleLocal = templateModule.toTemplateModuleLocal()
    val templateModuleServer = TemplateModuleLocal.convert(templateModuleLocal)
    TemplateRequest.createPersonalTemplate(templateModuleServer, object : JCTResponseListener<Long> {
        override fun onSuccess(body: Long) {
            // A non-positive id counts as failure. It is logged and reported, the row is not
            // changed, and it is then handled as an error.
            if (body <= 0) {
                val throwable = Throwable("新建模板上传服务器失败，id <= 0")
                LogUtils.e(throwable.message)
                CrashReport.postCatchedException(throwable)
                onError(throwable.message.orEmpty())
                return
            }
            // Looks the row up by the temporary id it was created with. If the row is gone, no
            // messages or callback follow.
            val oldTemplateModule = DaoFactory.templateModuleDao().queryBuilder()
                .where(TemplateModuleDao.Properties.Id.eq(templateModule.id)).unique()
            oldTemplateModule?.let {
                val oldId = oldTemplateModule.id
                // Marks the row as saved on the server. For example, a response of 1234 turns its
                // id into "1234".
                oldTemplateModule.local_type = -1
                oldTemplateModule.id = body.toString()
                try {
                    // A failed save is only logged and reported, and the messages below still go
                    // out.
                    DaoFactory.templateModuleDao().saveInTx(oldTemplateModule)
                } catch (e: Exception) {
                    e.printStackTrace()
                    CrashReport.postCatchedException(Throwable("新建模板上传服务器返回异常，oldId:$oldId, serverId: $body"))
                }
                // The save message is sent only when there is no callback. A caller with a
                // callback gets the new id through onResult instead.
                if (resultCallback == null) {
                    TemplateSyncLocalUtils.sendSavePersonalTemplateMessage(oldTemplateModule, oldId, true)
                }
                TemplateSyncLocalUtils.sendUpdatePersonalTemplateMessage(oldTemplateModule, oldId)
                resultCallback?.onResult(body.toString())
            }
            if (TemplateSyncLocalUtils.syncTemplateIdList.contains(templateModule.id)) {
                TemplateSyncLocalUtils.syncTemplateIdList.remove(templateModule.id)
            }
        }

        // The non-positive id case in onSuccess also lands here, so it clears the sync entry and
        // sends the failure message too.
        override fun onError(message: String) {
            resultCallback?.onError(message)
            if (TemplateSyncLocalUtils.syncTemplateIdList.contains(templateModule.id)) {
                TemplateSyncLocalUtils.syncTemplateIdList.remove(templateModule.id)
            }
            TemplateSyncLocalUtils.sendSavePersonalTemplateFailed()
        }
    })
}
